/*
 * Static helpers that each send one user-related event, mostly through EventBuilder so that the
 * session uuid and phone are attached. A Handler on the main looper drives a heartbeat. Once
 * started, it reports the user state every five minutes. Each call to scheduleHeartbeat starts
 * another independent chain.
 */
package com.meta.android.mpg.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meta.android.mpg.sdk.account.session.UserSessionProvider;

public final class ReportEvents {

    // Reschedules itself and reports the user state every five minutes.
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1000 is handled; other messages are ignored.
            if (msg.what == 1000) {
                // Queues the next tick before reporting, which keeps the five-minute cycle going.
                scheduleHeartbeat();
                reportUserState();
            }
        }
    };

    public static void scheduleHeartbeat() {
        // 5 × 60 × 1000 = 300000 ms, five minutes.
        handler.sendEmptyMessageDelayed(1000, 5 * 60 * 1000);
    }

    public static void reportUserPlayTime(long time) {
        EventBuilder.create("event_intermodal_sdk_user_play_time")
                .put("activity_play_time", time)
                .send();
    }

    public static void reportLoginSuccess(String thirdType) {
        // The put of phone replaces the value EventBuilder set, with the raw session phone not
        // passed through ValueUtil.safe; the key keeps its position.
        EventBuilder.create("event_intermodal_sdk_login_success")
                .put("login_type", thirdType)
                .put("phone", UserSessionProvider.getSession().getPhone())
                .send();
    }

    /**
     * code and msg are stored as given, and msg may be any object.
     */
    public static void reportLoginFail(String thirdType, int code, Object msg) {
        EventBuilder.create("event_intermodal_sdk_login_fail")
                .put("login_type", thirdType)
                .put("err_code", code)
                .put("err_msg", msg)
                .send();
    }

    /**
     * Uses a plain Event, so there are no session uuid or phone fields; both ids are passed
     * explicitly.
     */
    public static void reportUserChanged(String oldUid, String newUid) {
        EventReporter.Event.create("event_intermodal_sdk_user_changed")
                .put("old_uuid", oldUid)
                .put("new_uuid", newUid)
                .send();
    }

    /**
     * userId is stored under phone, replacing the session phone, and state is stored under code.
     */
    public static void reportLogin(String loginType, String userId, String state) {
        EventBuilder.create("event_intermodal_sdk_login")
                .put("login_type", loginType)
                .put("phone", userId)
                .put("code", state)
                .send();
    }

    public static void reportRealNameDialogShown() {
        EventBuilder.create("event_intermodal_sdk_real_name_dialog_show").send();
    }

    public static void reportRealNameAuthSuccess() {
        EventBuilder.create("event_intermodal_sdk_real_name_authentication_success").send();
    }

    public static void reportVisitorLoginDialogShown(String loginTheme) {
        EventBuilder.create("event_intermodal_sdk_visitor_login_dialog_show")
                .put("area", loginTheme)
                .send();
    }

    public static void reportRealNameCheck() {
        EventBuilder.create("event_intermodal_sdk_real_name_check").send();
    }

    public static void reportRealNameAuthWithoutUi() {
        EventBuilder.create("event_intermodal_sdk_real_name_authentication_without_ui").send();
    }

    public static void reportRealNameAuthFail(String reason) {
        // A null reason is sent as an empty string.
        if (reason == null) reason = "";
        EventBuilder.create("event_intermodal_sdk_real_name_authentication_fail")
                .put("reason", reason)
                .send();
    }

    /**
     * Also called by the heartbeat handler on every tick.
     */
    public static void reportUserState() {
        EventBuilder.create("event_intermodal_sdk_user_state").send();
    }
}
