/*
 * Sets up the real-name prompt dialog: the content area is shown, the hint area hidden, and two
 * buttons offer to complete auth or go to another game. The left button reports result 1 and the
 * right button result 2, each with the current reason, and both close the activity.
 */
package com.meta.android.mpg.account.internal.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

class RealNameAuthDialog extends RealNameDialog {

    public RealNameAuthDialog(Activity activity, int type) {
        super(activity, 4, type);
    }

    @Override
    protected void bindState() {
        contentLayout.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        setButtons("mpg_title_hint_auth", "mpg_btn_perfect_auth",
                "mpg_btn_other_game", View.VISIBLE, View.VISIBLE);
        // Unlike the not-logged-in and quit states, the detail area is visible here, filled from
        // two string resource names.
        showDetail(View.VISIBLE, "mpg_activity_detail", "mpg_real_name_notice", Color.TRANSPARENT);
        applyButtonBackgrounds();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportResult(1, reason);
                finishActivity();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportResult(2, reason);
                finishActivity();
            }
        });
    }
}
