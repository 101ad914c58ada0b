/*
 * Sets up the dialog for a user who is not logged in: it shows the content area, hides the hint
 * area and hides the detail area with empty texts. Both buttons close the activity and pass the
 * dialog's reason. The left button first asks the tracker module to refresh user info and reports
 * result 1. The right button reports result 2.
 */
package com.meta.android.mpg.account.internal.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.meta.android.mpg.foundation.internal.metaapp.EventTrackerProvider;

class NotLoginDialog extends RealNameDialog {

    public NotLoginDialog(Activity activity, int type) {
        super(activity, 11, type);
    }

    @Override
    protected void bindState() {
        contentLayout.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        setButtons("mpg_title_not_login_meta", "mpg_btn_login", "mpg_btn_quit", View.VISIBLE, View.VISIBLE);
        showDetail(View.GONE, "", "", Color.TRANSPARENT);
        applyButtonBackgrounds();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrackerProvider.getModule().refreshUserInfo();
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
