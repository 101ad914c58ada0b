/*
 * Starts the platform SDK through MetaApi, logs the player in once it is ready, and five seconds
 * after login pushes the player's name and icon to RDAppManager as "userName|userIcon". Login
 * depends on init succeeding, and an init or login failure is only logged. doPay and RepairPay do
 * nothing, and onResume and onPause only call GamePayBase.
 */
package com.gallefen.manager;

import android.app.Activity;
import android.os.Handler;

import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.initialize.InitCallback;
import com.privinor.app_base.ad.GamePayBase;
import com.privinor.app_base.config.SdkConfig;
import com.privinor.app_base.log.LogUtils;
import com.privinor.app_base.manager.RDAppManager;

public class GamePaySdkManager extends GamePayBase {
    @Override
    public void init(Activity activity) {

        MetaApi.initMetaSdk(activity.getApplication(), SdkConfig.APP_KEY, new InitCallback() {
            @Override
            public void onInitializeSuccess() {
                System.out.println("233初始化成功");
                // Login starts only from this success callback, using the activity passed to init.
                doLogin(activity);
            }

            @Override
            public void onInitializeFail(int code, String message) {
                System.out.println("233登录失败");
            }
        });

    }

    public void doLogin(Activity activity) {
        LogUtils.d("登录doLogin");

        MetaApi.login(activity, new LoginResultCallback() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                // 登录成功
                LogUtils.d("登录成功" + userInfo.toString());

                // new Handler() binds to the looper of the thread running this callback;
                // runOnUiThread then moves the push to the UI thread either way.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example: userName "p1" and userIcon "a.png" push "p1|a.png".
                                RDAppManager.pushData(userInfo.userName + "|" + userInfo.userIcon);
                            }
                        });

                    }
                }, 5000);

            }

            @Override
            public void loginFail(int i, String s) {
                // 登录失败
                LogUtils.d("登录失败" + s);
            }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void doPay(int index) {

    }

    @Override
    public void RepairPay() {

    }
}
