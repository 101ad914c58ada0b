/*
 * Shows the recharge-refused message in the content part of the shared layout and hides the hint
 * part. The text and buttons depend on the "can not recharge" reason in the RechargeBean from
 * RealNameManager. A notice line with a link to the agreement page is always shown. Left and right
 * clicks report choices 1 and 2 and close the activity.
 */
package com.meta.android.mpg.account.internal.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.meta.android.mpg.account.bean.RealNameBean;

/**
 * Recharge-limit dialog: shows a different text for each reason recharging is refused.
 */
class RechargeLimitDialog extends RealNameDialog {

    /**
     * Read when the dialog is constructed. A null bean is replaced with an empty one in bindState.
     */
    private RealNameBean.RechargeBean rechargeBean = RealNameManager.getInstance().getRechargeBean();

    public RechargeLimitDialog(Activity activity, int reason) {
        super(activity, 2, reason);
    }

    @Override
    protected void bindState() {
        showDetail(View.VISIBLE, "mpg_activity_detail", "mpg_real_name_notice", Color.TRANSPARENT);
        contentLayout.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        if (rechargeBean == null) {
            rechargeBean = new RealNameBean.RechargeBean();
        }
        // As in the play-limit dialog, the intent's reason is replaced by the bean's value, and
        // left and right clicks report that value.
        reason = rechargeBean.getCanNotRechargeReason();
        // Only reason 100 shows both buttons: right labelled login and left cancel. Reasons 101 to
        // 104 hide the left button and spacer, and with a null right key the right button keeps
        // its current text. Any other value finishes the activity, while the listeners below are
        // still attached.
        switch (reason) {
            case 100:
                setButtons("mpg_title_prohibited_guest_charge_money", "mpg_btn_login", "mpg_cancel", View.VISIBLE, View.VISIBLE);
                break;
            case 102:
                setButtons("mpg_title_prohibited_charge_money", null, "mpg_cancel", View.GONE, View.GONE);
                break;
            case 104:
                setButtons("mpg_title_prohibited_once_charge_money", null, "mpg_cancel", View.GONE, View.GONE);
                break;
            case 103:
                setButtons("mpg_title_prohibited_continue_charge_money", null, "mpg_cancel", View.GONE, View.GONE);
                break;
            case 101:
                setButtons("mpg_title_prohibited_not_identify", null, "mpg_cancel", View.GONE, View.GONE);
                break;
            default:
                finishActivity();
                break;
        }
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
