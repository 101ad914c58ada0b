/*
 * Exposes SDK setup and login to the game. initMetaSdk checks its arguments, then brings up the
 * internal SDK and activity monitoring, marks the SDK initialised and reports each stage. login
 * turns the account service's callback into a UserInfo.
 */
package com.meta.android.mpg.common;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.meta.android.mpg.account.callback.LoginCallback;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.common.lifecycle.ActivityMonitor;
import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.initialize.InitManager;
import com.meta.android.mpg.pay.widget.feature.EmptyFeatureCallback;
import com.meta.android.mpg.report.InitReporter;
import com.meta.android.mpg.sdk.account.AccountServices;

/**
 * The platform SDK's entry points for the game.
 */
public final class MetaApi {

    public static void initMetaSdk(Application application, String appKey, InitCallback callback) {
        // AppConfig gets the application before the check, so the failure report below can find a
        // context when one was passed.
        AppConfig.getInstance().init(application, appKey);
        if (application == null || TextUtils.isEmpty(appKey)) {
            // callback must not be null. For example, an empty appKey reports code 1 here and
            // returns before any other setup.
            callback.onInitializeFail(1, "application or appKey is empty");
            // An event reads the device and the session through the app's context; without one,
            // none is sent.
            if (AppConfig.getInstance().getContext() != null) {
                InitReporter.reportInitFail("1", "application or appKey is empty");
            }
            return;
        }
        InitReporter.reportInitStart();
        InternalSdkProvider.getSdk().init(application);
        ActivityMonitor.getInstance().init(application);
        // The SDK is marked initialised only after the internal SDK and the activity monitor are
        // set up, and before the success report and the callback.
        InitManager.getInstance().setInitialized(true);
        InitReporter.reportInitSuccess();
        callback.onInitializeSuccess();
    }

    public static void login(Activity activity, final LoginResultCallback callback) {
        AccountServices.getLoginService().login(activity, new LoginCallback() {
            @Override
            public void loginSuccess(String uid, String token, String nickname, String avatarUrl) {
                // The login token is stored as the UserInfo's sid.
                callback.loginSuccess(new UserInfo(uid, token, nickname, avatarUrl));
            }

            @Override
            public void loginFail(int code, String msg) {
                callback.loginFail(code, msg);
            }
        }, new EmptyFeatureCallback());
    }
}
