/*
 * Restores an existing session before the rest of the login chain runs. When the session reports
 * logged in, it reports login type "1", asks the server for the user's details, stores them in the
 * shared session and passes the caller's callback on to the next handler. When not logged in, or
 * the request fails or does not return "SUCCESS", it hands over to a ReloginHandler instead.
 */
package com.meta.android.mpg.account.internal.ui.login.handler;

import android.app.Activity;

import com.meta.android.mpg.account.callback.LoginCallback;
import com.meta.android.mpg.account.internal.ui.login.LoginApi;
import com.meta.android.mpg.report.ReportEvents;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;
import com.meta.android.mpg.foundation.net.HttpCallback;

import java.util.Map;

public class AutoLoginHandler extends LoginHandler {
    private static final String TAG = "fa";

    public AutoLoginHandler(Activity activity) {
        super(activity);
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(Map data) {
        // Each field is cast to String, so a missing key stores null and a value of another type
        // throws ClassCastException.
        String uuid = (String) data.get("uuid");
        String sessionId = (String) data.get("sessionId");
        String userName = (String) data.get("userName");
        String userIcon = (String) data.get("userIcon");
        UserSessionProvider.getSession().setUserInfo(uuid, sessionId, userName, userIcon);
    }

    /**
     * Posts to the main thread because the relogin flow runs UI; the new ReloginHandler takes over
     * this handler's nextHandler, so the chain continues once relogin reports done.
     */
    protected void showLoginUi(final LoginCallback callback) {
        Logger.d(TAG, "auto login failed, call login UI");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ReloginHandler reloginHandler = new ReloginHandler(activity);
                reloginHandler.setNextHandler(nextHandler);
                reloginHandler.login(callback);
            }
        });
    }

    @Override
    public void login(final LoginCallback callback) {
        Logger.d(TAG, "callLogin", activity);
        if (UserSessionProvider.getSession().isLoggedIn()) {
            ReportEvents.reportLogin("1", "", "");
            LoginApi.getUserInfo(new HttpCallback<Map>() {

                @Override
                public void onSuccess(Map data) {
                    // The null check comes first; any other returnType, including a missing one,
                    // is treated as failure.
                    if (data != null && "SUCCESS".equals(data.get("returnType"))) {
                        Logger.d(TAG, "autoLogin success");
                        saveUserInfo(data);
                        loginNext(callback);
                    }else {
                        Logger.d(TAG, "autoLogin fail", data);
                        showLoginUi(callback);
                    }
                }

                @Override
                public void onFailure(String desc) {
                    Logger.d(TAG, "autoLogin fail", desc);
                    showLoginUi(callback);
                }
            });
        } else {
            showLoginUi(callback);
        }
    }
}
