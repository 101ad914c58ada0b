/*
 * Holds the shared behaviour of the dialogs shown inside MgsDialogActivity, which all fill the
 * same layout. show() looks up every view by resource name, sizes and rounds the card, then calls
 * the subclass's bindState to set text, visibility and listeners. Button and link clicks go
 * through onButtonClick. It sends a "com.meta.sdk.BUTTON_CLICK" broadcast when InternalSdkProvider
 * reports the SDK available, and otherwise, or if the broadcast is not sent, passes the result to
 * RealNameManager. The dialogType given by the subclass goes with every report.
 */
package com.meta.android.mpg.account.internal.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.ui.activity.MgsWebActivity;
import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.common.util.DisplayUtils;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.common.util.UiUtils;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.internal.metaapp.EventTrackerProvider;
import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;

/**
 * Base class for the real-name, play-limit and recharge-limit dialogs.
 * All dialogs share the same layout, button clicks and broadcast logic.
 */
abstract class RealNameDialog implements DialogContract {

    private static final String TAG = "a4Dgsas";

    protected final Activity activity;
    protected int dialogType;
    /**
     * Set from the intent, but subclasses overwrite it in bindState. The left and right clicks
     * report this value.
     */
    protected int reason;

    /**
     * All view fields stay null until show() runs, so bindState and the helpers below must not be
     * called before it.
     */
    protected FrameLayout rootLayout;
    protected LinearLayout contentLayout;
    protected LinearLayout warnLayout;
    protected LinearLayout hintLayout;
    protected TextView titleText;
    protected TextView contentText;
    protected TextView detailText;
    protected TextView hintFirstText;
    protected TextView hintSecondText;
    protected TextView hintThirdText;
    protected TextView hintFourthText;
    protected TextView leftButton;
    protected TextView rightButton;
    protected Space realNameSpace;

    public RealNameDialog(Activity activity, int dialogType, int reason) {
        this.activity = activity;
        this.dialogType = dialogType;
        this.reason = reason;
    }

    /**
     * Requires the activity's content view to be set already, since every view is looked up from
     * the activity by resource name. bindState runs last, after the card is sized and given its
     * background.
     */
    @Override
    public void show() {
        titleText = activity.findViewById(ResourceUtils.getId(activity, "tvRealNameTitle"));
        rightButton = activity.findViewById(ResourceUtils.getId(activity, "tvRealNameRight"));
        leftButton = activity.findViewById(ResourceUtils.getId(activity, "tvRealNameLeft"));
        hintFirstText = activity.findViewById(ResourceUtils.getId(activity, "tvRealNameHintFirst"));
        hintSecondText = activity.findViewById(ResourceUtils.getId(activity, "tvRealNameHintSecond"));
        hintThirdText = activity.findViewById(ResourceUtils.getId(activity, "tvRealNameHintThird"));
        hintFourthText = activity.findViewById(ResourceUtils.getId(activity, "tvRealNameHintFourth"));
        contentText = activity.findViewById(ResourceUtils.getId(activity, "tvRealNameContent"));
        detailText = activity.findViewById(ResourceUtils.getId(activity, "tvRealNameDetail"));
        realNameSpace = activity.findViewById(ResourceUtils.getId(activity, "sRealNameSpace"));
        warnLayout = activity.findViewById(ResourceUtils.getId(activity, "layoutWarn"));
        rootLayout = activity.findViewById(ResourceUtils.getId(activity, "flRealNameLayout"));
        contentLayout = activity.findViewById(ResourceUtils.getId(activity, "llRealNameContent"));
        hintLayout = activity.findViewById(ResourceUtils.getId(activity, "llRealNameHint"));

        // Caps the warning card at the smaller of 280dp and 80% of the screen width.
        warnLayout.setLayoutParams(new FrameLayout.LayoutParams(getDialogWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.setBackground(UiUtils.roundedBackground(DisplayUtils.dp2px(activity, 20.0F), Color.WHITE));
        bindState();
    }

    protected abstract void bindState();

    /**
     * title is a string key shown in contentText, not titleText. A null or empty key leaves that
     * view's current text unchanged, while both visibilities are always applied.
     */
    protected void setButtons(String title, String rightText, String leftText, int leftVis, int spaceVis) {
        if (!TextUtils.isEmpty(title)) {
            contentText.setText(ResourceUtils.getString(activity, title));
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(ResourceUtils.getString(activity, rightText));
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(ResourceUtils.getString(activity, leftText));
        }
        leftButton.setVisibility(leftVis);
        realNameSpace.setVisibility(spaceVis);
    }

    /**
     * Visibility and highlight colour are always applied, but the clickable text is set only when
     * both keys are non-empty. Its link opens the notice page and reports choice 3 with reason 0,
     * without finishing.
     */
    protected void showDetail(int visibility, String detailText, String linkText, int highlightColor) {
        this.detailText.setVisibility(visibility);
        if (!TextUtils.isEmpty(detailText) && !TextUtils.isEmpty(linkText)) {
            this.detailText.setText(UiUtils.linkify(
                    ResourceUtils.getString(activity, detailText),
                    ResourceUtils.getString(activity, linkText),
                    new UiUtils.OnLinkClickListener() {
                        @Override
                        public void onLinkClick(View widget) {
                            MgsWebActivity.start(
                                    activity,
                                    "http://cdn.example/app/userAgreement/certification.html",
                                    ResourceUtils.getString(activity, "mpg_real_name_notice")
                            );
                            onButtonClick(3, 0);
                        }
                    }
            ));
            this.detailText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        this.detailText.setHighlightColor(highlightColor);
    }

    /**
     * Choices are 1 for left, 2 for right and 3 for the notice link.
     */
    protected void onButtonClick(int choice, int reason) {
        // Broadcast the click when the runtime allows it, otherwise report it directly
        if (InternalSdkProvider.getSdk().isAvailable()) {
            sendButtonClickBroadcast(choice, reason);
        } else {
            reportResult(choice, reason);
        }
    }

    /**
     * The click is reported before the activity finishes, so the report is made while the activity
     * is still alive.
     */
    protected void onLeftClick() {
        onButtonClick(1, reason);
        finishActivity();
    }

    protected void onRightClick() {
        onButtonClick(2, reason);
        finishActivity();
    }

    /**
     * For example, if 280dp converts to 840 px on a 1080 px wide screen, the result is min(840,
     * 864) = 840. On a 720 px screen the 80% cap of 576 wins.
     */
    private int getDialogWidth() {
        int fixedWidth = DisplayUtils.dp2px(activity, 280.0F);
        int maxWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8F);
        return Math.min(fixedWidth, maxWidth);
    }

    /**
     * The extras give the receiver the dialog type, the button position, the reason and both
     * package names. A false result from sendBroadcast falls back to the direct report, so the
     * result is still delivered.
     */
    private void sendButtonClickBroadcast(int choice, int reason) {
        Intent intent = new Intent("com.meta.sdk.BUTTON_CLICK");
        intent.putExtra("extra_int_type", dialogType);
        intent.putExtra("extra_int_btn_pos", choice);
        intent.putExtra("extra_int_reason", reason);
        intent.putExtra("extra_string_pkg_name", AppConfig.getInstance().getPackageName());
        intent.putExtra("extra_string_current_pkg", InternalSdkProvider.getSdk().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Logger.d(TAG, "sendBtnClickBroadcast:" + dialogType, choice, reason,
                AppConfig.getInstance().getPackageName(), InternalSdkProvider.getSdk().getPackageName());
        if (!EventTrackerProvider.getModule().sendBroadcast(intent)) {
            reportResult(choice, reason);
        }
    }

    /**
     * Passes the result to the manager, tagged with this dialog's type.
     */
    protected void reportResult(int choice, int reason) {
        RealNameManager.getInstance().notifyResult(dialogType, choice, reason);
    }

    /**
     * On API 21 and above, finishAndRemoveTask also removes the task, so a task started with
     * FLAG_ACTIVITY_NEW_TASK does not linger in recents. Older versions only finish.
     */
    protected void finishActivity() {
        if (activity != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                activity.finishAndRemoveTask();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Both buttons get 20dp rounded corners, grey on the left and orange on the right.
     */
    protected void applyButtonBackgrounds() {
        leftButton.setBackground(UiUtils.roundedBackground(DisplayUtils.dp2px(activity, 20.0F), Color.parseColor("#EEEEEE")));
        rightButton.setBackground(UiUtils.roundedBackground(DisplayUtils.dp2px(activity, 20.0F), Color.parseColor("#FF9500")));
    }

}
