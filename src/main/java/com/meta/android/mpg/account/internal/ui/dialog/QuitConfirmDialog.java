/*
 * Sets up the quit-confirmation dialog, whose button labels depend on reason. Reason 1 offers
 * login, and reasons 2 and 5 offer auth; each is paired with a cancel button. Clicks are passed to
 * the base class's onLeftClick and onRightClick rather than handled here.
 */
package com.meta.android.mpg.account.internal.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

class QuitConfirmDialog extends RealNameDialog {

    public QuitConfirmDialog(Activity activity, int type) {
        super(activity, 3, type);
    }

    @Override
    protected void bindState() {
        contentLayout.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        switch (reason) {
            case 1:
                setButtons("mpg_title_quit_confirm", "mpg_btn_login",
                        "mpg_cancel", View.VISIBLE, View.VISIBLE);
                break;
            case 2:
            case 5:
                setButtons("mpg_title_quit_confirm", "mpg_btn_auth",
                        "mpg_cancel", View.VISIBLE, View.VISIBLE);
                break;
            // Any other reason finishes the activity without setting labels, and the remaining
            // setup below still runs afterwards.
            default:
                finishActivity();
                break;
        }

        showDetail(View.GONE, "", "", Color.TRANSPARENT);
        applyButtonBackgrounds();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
    }

}
