/*
 * Logs in through MetaApp instead of restoring a session: it reuses AutoLoginHandler's constructor
 * and helpers but replaces login entirely. It reports login type "2", forwards a failure's code
 * and message unchanged to the callback, and on success continues to the next handler.
 */
package com.meta.android.mpg.account.internal.ui.login.handler;

import android.app.Activity;

import com.meta.android.mpg.account.callback.LoginCallback;
import com.meta.android.mpg.account.callback.MetaAppCallback;
import com.meta.android.mpg.account.internal.ui.login.MetaAppLoginInvoker;
import com.meta.android.mpg.report.ReportEvents;
import com.meta.android.mpg.common.util.Logger;

public class MetaAppLoginHandler extends AutoLoginHandler {
    private static final String TAG = "gafsgg";

    public MetaAppLoginHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void login(final LoginCallback callback) {
        Logger.d(TAG, "callLogin", activity);
        ReportEvents.reportLogin("2", "", "");
        MetaAppLoginInvoker.login(activity, new MetaAppCallback() {
            @Override
            public void onLoginFail(int code, String message) {
                Logger.d(TAG, "auto login fail - loginFail");
                if (callback != null) {
                    callback.loginFail(code, message);
                }
            }

            @Override
            public void onLoginResult(boolean accountChanged, String uuid, String sessionId, String userName, String userIcon) {
                Logger.d(TAG, "auto login success - loginsuccess");
                loginNext(callback);
            }
        });
    }
}
