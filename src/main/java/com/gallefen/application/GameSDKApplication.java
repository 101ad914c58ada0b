/*
 * Application that, before starting the ad SDK, installs lifecycle callbacks which open a
 * hot-start splash screen when the app comes back to the foreground. onActivityStarted and
 * onActivityStopped keep activityStartNum as started minus stopped activities and store
 * leaveAppTime when it reaches 0, and onActivityStarted decides through isHotStart and
 * customCondition whether a start is a hot start. canShowHotSplashActivity lets only one hot-start
 * splash be opened until that splash is destroyed. The ad SDK is then initialized with
 * SdkConfig.APP_KEY, and its callbacks only log.
 */
package com.gallefen.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.gallefen.activity.LandSplashHotStartActivity;
import com.gallefen.activity.SplashHotStartActivity;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.InitCallback;
import com.privinor.app_base.application.ApplicationBase;
import com.privinor.app_base.config.SdkConfig;
import com.privinor.app_base.utils.SystemUtils;

public class GameSDKApplication extends ApplicationBase {
    private static final String TAG = "GalleFenSDKApplication";

    /**
     * The first start that passes the hot-start check only clears this flag and opens no splash.
     */
    private boolean firstHot = true;

    @Override
    protected void initAdSdk() {
        // 热启动时按横竖屏打开对应的开屏页，第一次热启动跳过
        activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                activityStartNum++;
                isMainActivity(activity);
                if (isHotStart() && customCondition()) {
                    if (firstHot) {
                        firstHot = false;
                        return;
                    }
                    // The orientation of the activity being started picks the landscape or
                    // portrait splash.
                    if (SystemUtils.isLandScreen(activity)) {
                        // The instanceof check keeps the splash's own start, which also arrives in
                        // this callback, from opening another splash.
                        if (!(activity instanceof LandSplashHotStartActivity) && canShowHotSplashActivity) {
                            activity.startActivity(new Intent(activity.getApplicationContext(),
                                    LandSplashHotStartActivity.class));
                            canShowHotSplashActivity = false;
                        }
                    } else if (!(activity instanceof SplashHotStartActivity) && canShowHotSplashActivity) {
                        activity.startActivity(new Intent(activity.getApplicationContext(),
                                SplashHotStartActivity.class));
                        canShowHotSplashActivity = false;
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // isColdStart is cleared at the first resume of any activity.
                if (isColdStart) {
                    isColdStart = false;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityStartNum--;
                if (activityStartNum == 0) {
                    leaveAppTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying either hot-start splash allows the next one to open.
                if (activity instanceof SplashHotStartActivity || activity instanceof LandSplashHotStartActivity) {
                    canShowHotSplashActivity = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        };

        System.out.println("233平台初始化开始" + SdkConfig.APP_KEY);
        MetaAdApi.get().init(this, SdkConfig.APP_KEY, new InitCallback() {
            @Override
            public void onInitFailed(int code, String msg) {
                System.out.println(String.format("233平台初始化失败: code: %1d,  msg: %2s", code, msg));
            }

            @Override
            public void onInitSuccess() {
                System.out.println("233平台初始化成功");
            }
        });
    }

}
