/*
 * Fills the shared hint layout with the play-limit message. The text and buttons depend on the
 * "can not play" reason held in the PlayGameBean, which it reads from RealNameManager. The
 * constructor fetches the bean, and bindState picks one of five views from the bean's reason. Each
 * view sets the title, up to four hint lines and the button labels, and in most views a line links
 * to the real-name notice page. Left and right clicks report choices 1 and 2 through the base
 * class and then close the activity, while the notice link reports choice 3 and leaves the dialog
 * open.
 */
package com.meta.android.mpg.account.internal.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.meta.android.mpg.account.bean.RealNameBean;
import com.meta.android.mpg.account.internal.ui.activity.MgsWebActivity;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.common.util.UiUtils;
import com.meta.android.mpg.foundation.internal.ResourceUtils;

/**
 * Play-limit dialog: shows a different hint for each reason the game cannot be played.
 */
class PlayLimitDialog extends RealNameDialog {

    private static final String TAG = "GasssgGs";
    /**
     * Static, so it is shared by every instance and kept after the dialog closes; each constructor
     * overwrites it with the manager's current bean, which may be null until bindState replaces
     * it.
     */
    private static RealNameBean.PlayGameBean playGameBean;
    /**
     * Shared by the third or fourth hint line. It opens the notice page, then reports choice 3
     * with the bean's reason, and does not finish the activity.
     */
    private final UiUtils.OnLinkClickListener agreementClickListener = new UiUtils.OnLinkClickListener() {
        @Override
        public void onLinkClick(View widget) {
            MgsWebActivity.start(
                    activity,
                    "http://cdn.example/app/userAgreement/certification.html",
                    ResourceUtils.getString(activity, "mpg_real_name_notice")
            );
            onButtonClick(3, playGameBean.getCanNotPlayReason());
        }
    };

    public PlayLimitDialog(Activity activity, int reason) {
        super(activity, 1, reason);
        playGameBean = RealNameManager.getInstance().getPlayGameBean();
    }

    @Override
    protected void bindState() {
        contentLayout.setVisibility(View.GONE);
        hintLayout.setVisibility(View.VISIBLE);
        if (playGameBean == null) {
            playGameBean = new RealNameBean.PlayGameBean();
        }
        // The reason from the intent is replaced by the bean's value, so later left and right
        // clicks report the bean's reason. A fresh bean's default reason picks the branch.
        reason = playGameBean.getCanNotPlayReason();
        // Reasons 1 to 5 pick a view. Any other value finishes the activity, but the lines after
        // the switch still run on the views.
        switch (reason) {
            case 1:
                Logger.d(TAG, "Constants.REASON_PLAY_NO_LOGIN");
                showLoginRequiredView();
                break;
            case 2:
                showTodayLimitView();
                break;
            case 3:
                showWeekdayHolidayView();
                break;
            case 4:
                showOutOfPeriodView();
                break;
            case 5:
                showLimitAuthView();
                break;
            default:
                finishActivity();
                break;
        }

        leftButton.setTextColor(Color.parseColor("#4A4A4A"));
        applyButtonBackgrounds();

        // Left reports choice 1 and right reports choice 2, each followed by finishActivity.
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

    private void showLoginRequiredView() {
        titleText.setText(ResourceUtils.getString(activity, "mpg_title_play_all"));
        hintFirstText.setText(UiUtils.highlight(ResourceUtils.getString(activity, "mpg_hint_one_login"), 4, 8));
        // A duration limit of 0 falls back to 60, so an empty bean formats the template with 60.
        hintSecondText.setText(UiUtils.highlight(String.format(ResourceUtils.getString(activity, "mpg_hint_two_fifteen_days"), playGameBean.getDurationLimit() != 0 ? playGameBean.getDurationLimit() : 60), 4, 6));
        showThirdNotice();
        hintFourthText.setVisibility(View.GONE);
        // Title key null keeps contentText unchanged. Right is labelled login and left quit, and
        // both the left button and the spacer are shown.
        setButtons(null, "mpg_btn_login","mpg_btn_quit", View.VISIBLE, View.VISIBLE);
    }

    private void showTodayLimitView() {
        titleText.setText(ResourceUtils.getString(activity, "mpg_title_play_single_today"));
        hintFirstText.setText(UiUtils.highlight(ResourceUtils.getString(activity, "mpg_hint_one_auth"), 4, 8));
        hintSecondText.setText(UiUtils.highlight(ResourceUtils.getString(activity, "mpg_hint_two_tomorrow"), 4, 6));
        showThirdNotice();
        hintFourthText.setVisibility(View.GONE);
        setButtons(null, "mpg_btn_auth", "mpg_btn_quit", View.VISIBLE, View.VISIBLE);
    }

    private void showWeekdayHolidayView() {
        titleText.setText(ResourceUtils.getString(activity, "mpg_title_play_limit"));
        if (playGameBean == null) {
            playGameBean = new RealNameBean.PlayGameBean();
        }
        String secondContent = String.format(ResourceUtils.getString(activity, "mpg_hint_two_weekdays"), playGameBean.getWeekdaysDuration());
        String thirdContent = String.format(ResourceUtils.getString(activity, "mpg_hint_three_holiday"), playGameBean.getHolidayDuration());
        hintFirstText.setText(UiUtils.highlight(ResourceUtils.getString(activity, "mpg_hint_one_tomorrow"), 4, 6));
        // Highlights from offset 13 to the end of the formatted weekday text, and the holiday line
        // below from offset 8, so the number formatted into each template must sit in that tail.
        hintSecondText.setText(UiUtils.highlight(secondContent, 13, secondContent.length()));
        hintThirdText.setText(UiUtils.highlight(thirdContent, 8, thirdContent.length()));
        showFourthNotice();
        // Only the right button, labelled quit, stays visible, and the left button and spacer are
        // hidden. The third line carries the holiday text here, so the notice moves to the fourth
        // line.
        setButtons(null, "mpg_btn_quit", null, View.GONE, View.GONE);
    }

    private void showOutOfPeriodView() {
        titleText.setText(ResourceUtils.getString(activity, "mpg_title_play_limit"));
        hintFirstText.setText(UiUtils.highlight(ResourceUtils.getString(activity, "mpg_hint_one_out_period"), 4, 8));
        updateNightHourHint();
        showThirdNotice();
        hintFourthText.setVisibility(View.GONE);
        setButtons(null, "mpg_btn_quit", null, View.GONE, View.GONE);
    }

    private void showLimitAuthView() {
        titleText.setText(ResourceUtils.getString(activity, "mpg_title_play_limit"));
        hintFirstText.setText(UiUtils.highlight(ResourceUtils.getString(activity, "mpg_hint_one_auth"), 4, 8));
        updateNightHourHint();
        showThirdNotice();
        hintFourthText.setVisibility(View.GONE);
        setButtons(null, "mpg_btn_auth","mpg_btn_quit", View.VISIBLE, View.VISIBLE);
    }

    /**
     * Formats the notice template with the prefix "3." and makes its notice phrase clickable.
     * LinkMovementMethod is needed for the clickable span to receive taps, and a transparent
     * highlight stops the tapped span from being tinted.
     */
    protected void showThirdNotice() {
        hintThirdText.setText(UiUtils.linkify(String.format(
                ResourceUtils.getString(activity, "mpg_hint_notice"), "3."), ResourceUtils.getString(activity, "mpg_real_name_notice"), agreementClickListener)
                );
        hintThirdText.setMovementMethod(LinkMovementMethod.getInstance());
        hintThirdText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Same as showThirdNotice with prefix "4.", and it also makes the fourth line visible, since
     * the other views hide it.
     */
    protected void showFourthNotice() {
        hintFourthText.setText(UiUtils.linkify(String.format(
                ResourceUtils.getString(activity, "mpg_hint_notice"), "4."), ResourceUtils.getString(activity, "mpg_real_name_notice"), agreementClickListener));
        hintFourthText.setMovementMethod(LinkMovementMethod.getInstance());
        hintFourthText.setHighlightColor(Color.TRANSPARENT);
        hintFourthText.setVisibility(View.VISIBLE);
    }

    /**
     * The offsets assume the formatted text places the evening hour at offset 4, and the morning
     * hour 4 characters after the first range ends. Each range spans the digits of the hour plus
     * one more character. For example, with pmHour 22 and amHour 8 the ranges are {4, 7} and {11,
     * 13}.
     */
    protected void updateNightHourHint() {
        if (playGameBean == null) {
            playGameBean = new RealNameBean.PlayGameBean();
        }
        // Highlight ranges around the evening and the morning hour in the formatted text
        int firstNightHourIndex = 4;
        int secondNightHourIndex = firstNightHourIndex + String.valueOf(playGameBean.getPmHour()).length() + 1;
        int thirdNightHourIndex = secondNightHourIndex + firstNightHourIndex;
        int fourthNightHourIndex = thirdNightHourIndex + String.valueOf(playGameBean.getAmHour()).length() + 1;

        hintSecondText.setText(UiUtils.highlightRanges(String.format(
                ResourceUtils.getString(activity, "mpg_hint_two_night_auth"), playGameBean.getPmHour(),
                playGameBean.getAmHour()
        ), new int[][] {{firstNightHourIndex, secondNightHourIndex}, {thirdNightHourIndex, fourthNightHourIndex}}));
    }

}
