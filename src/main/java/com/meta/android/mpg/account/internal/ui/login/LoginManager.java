/*
 * Entry point for login. It checks preconditions, runs the login chain, and on success reports
 * events, shows the welcome banner and, outside the host client, hands the activity to a checker
 * supplied by the caller. Failures go to the caller and are reported. Account-change listeners are
 * registered only inside the host client, while removal is always passed on.
 */
package com.meta.android.mpg.account.internal.ui.login;

import android.app.Activity;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginCallback;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.sdk.account.api.LoginService;
import com.meta.android.mpg.sdk.account.api.ActivityCallback;
import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;
import com.meta.android.mpg.initialize.InitManager;
import com.meta.android.mpg.report.ReportEvents;

public final class LoginManager implements LoginService {

    private static final String TAG = "gafsgg";
    private ActivityCallback loginStateChecker;

    public static LoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void login(final Activity activity,
            final LoginCallback callback, ActivityCallback checker) {

        // 前置检测
        if (!InitManager.getInstance().isInitialized()) {
            if (callback != null) {
                callback.loginFail(6, "initialization fail");
            }
            return;
        }
        // Checked after initialization, so when both are missing the caller gets code 6, not 5.
        if (activity == null) {
            if (callback != null) {
                callback.loginFail(5, "activity is null");
            }
            return;
        }

        // The checker is stored on the singleton and read in checkLogin after success. Each login
        // call replaces the previous checker, and a null checker skips that step.
        this.loginStateChecker = checker;

        // 执行登录
        LoginLauncher.getInstance().launch(activity, new LoginCallback() {
            @Override
            public void loginFail(int i, String s) {
                if (callback != null) {
                    callback.loginFail(i, s);
                }

                // The failure is reported only after the caller's callback has returned, with
                // source tag "2".
                ReportEvents.reportLoginFail("2", i, s);

            }

            @Override
            public void loginSuccess(String uid, String token, String nickname, String avatarUrl) {
                if (callback != null) {
                    callback.loginSuccess(uid, token, nickname, avatarUrl);
                }

                // On success the order is: caller callback, heartbeat, banner, checker, then the
                // success report.
                ReportEvents.scheduleHeartbeat();

                // 顶部吐出弹窗
                LoadingView.getInstance().show(activity);

                // 实名登录检测
                checkLogin(activity);

                ReportEvents.reportLoginSuccess("2");
            }
        });
    }

    @Override
    public void addAccountChangedListener(AccountChangedListener listener) {
        if (InternalSdkProvider.getSdk().isInClient()) {
            AccountChangeNotifier.getInstance().addListener(listener);
        } else {
            Logger.info(TAG, "registerAccountChanged error not run in 233 client");
        }
    }

    @Override
    public void removeAccountChangedListener(AccountChangedListener listener) {
        AccountChangeNotifier.getInstance().removeListener(listener);
    }


    /**
     * 不在233客户端中运行时，交给登录状态检测器继续检测
     */
    private void checkLogin(Activity activity) {
        // Inside the host client the checker step is skipped entirely, even when a checker was
        // given.
        if (InternalSdkProvider.getSdk().isInClient()) {
            return;
        }

        if (null != loginStateChecker) {
            loginStateChecker.onActivity(activity);
        }
    }

    private static class InstanceHolder {

        public static final LoginManager INSTANCE = new LoginManager();
    }

}
