/*
 * Asks the host app for its logged-in user by broadcast and returns the answer through a
 * MetaAppCallback. start registers this receiver for the response action and then sends the
 * request action; both actions are built from the game's package name. onReceive reads the four
 * user extras, stores them in the user session and reports whether the uid changed, or reports
 * code 13 when the answer is empty. The receiver unregisters itself after the first matching
 * response, so each instance serves one request.
 */
package com.meta.android.mpg.account.internal.ui.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.meta.android.mpg.account.callback.MetaAppCallback;
import com.meta.android.mpg.common.util.IntentUtils;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.common.util.UserChecker;
import com.meta.android.mpg.sdk.account.api.UserSession;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;
import com.meta.android.mpg.report.ReportEvents;

public final class MetaAppLoginInvoker extends BroadcastReceiver {

    private final Activity activity;
    private final MetaAppCallback loginCallback;

    /**
     * For package com.example.game, the actions are com.example.game_META_LOGIN_REQ and
     * com.example.game_META_LOGIN_RESP.
     */
    private final String  loginRequestAction;
    private final String loginResponseAction;

    MetaAppLoginInvoker(Activity activity, MetaAppCallback callback) {
        this.activity = activity;
        loginCallback = callback;
        String packageName = activity.getPackageName();
        loginRequestAction = packageName + "_META_LOGIN_REQ";
        loginResponseAction = packageName + "_META_LOGIN_RESP";
    }

    public static void login(Activity activity, MetaAppCallback callback) {
        // The wrapper forwards both results unchanged to the caller's callback.
        MetaAppLoginInvoker metaAppLoginInvoker = new MetaAppLoginInvoker(activity,
                new MetaAppCallback() {
            @Override
            public void onLoginFail(int code, String msg) {
                callback.onLoginFail(code, msg);
            }

            @Override
            public void onLoginResult(boolean accountChanged, String uid, String token,
                    String name, String icon) {
                callback.onLoginResult(accountChanged, uid, token, name, icon);
            }
        });
        metaAppLoginInvoker.start();
        Logger.debug("MetaAppLoginInvoker call meta app login");
    }

    /**
     * 更新用户信息，如果账号变化返回true
     */
    private boolean updateUser(String id, String token, String name, String icon) {
        UserSession accountStore = UserSessionProvider.getSession();
        String oldId = accountStore.getUserInfo().uid;
        boolean isAccountChanged = false;
        // A change needs an earlier uid that is non-empty and differs. No stored uid then "42"
        // gives false, stored "42" then "42" gives false, and stored "42" then "43" gives true
        // plus a user-changed report.
        if (!TextUtils.isEmpty(oldId) && !TextUtils.equals(oldId, id)) {
            // 账号发生了变化
            Logger.debug("LoginReceiver onReceive get user changed", oldId, id);
            isAccountChanged = true;
            ReportEvents.reportUserChanged(oldId, id);
        }
        // The session is overwritten in every case, so the next comparison uses this response's
        // uid.
        accountStore.setUserInfo(id, token, name, icon);
        return isAccountChanged;
    }

    void start() {
        // Without an activity nothing is registered or sent, so the callback is never called.
        if (activity != null) {
            IntentFilter filter = new IntentFilter(loginResponseAction);
            // Inside the host app the game runs as the host, so only the host may answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(this, filter);
            }
            // The receiver is registered before the request is sent, so a quick reply is not
            // missed.
            activity.sendBroadcast(new Intent(loginRequestAction));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        Logger.debug("MetaAppLoginInvoker onReceive", action, intent);
        // Other actions are ignored and leave the receiver registered.
        if (loginResponseAction.equals(action)) {
            String id = IntentUtils.getStringExtra(intent, "extra_cpuid", "");
            String token = IntentUtils.getStringExtra(intent, "extra_cpsid", "");
            String name = IntentUtils.getStringExtra(intent, "extra_username", "");
            String icon = IntentUtils.getStringExtra(intent, "extra_usericon", "");
            // UserChecker decides what counts as an empty user. Extras that are absent from the
            // intent default to empty strings.
            if (!UserChecker.isEmptyUser(id, token, name, icon)) {
                boolean isAccountChanged = updateUser(id, token, name, icon);
                Logger.debug("MetaAppLoginInvoker onReceive get user", id, token, name, icon,
                        isAccountChanged);
                if (loginCallback != null) {
                    loginCallback.onLoginResult(isAccountChanged, id, token, name, icon);
                }
            } else {
                Logger.debug("MetaAppLoginInvoker onReceive get null");
                if (loginCallback != null) {
                    loginCallback.onLoginFail(13, "login fail by metaApp");
                }
            }
            activity.unregisterReceiver(this);
        }
    }
}
