/*
 * Runs the relogin flow through ReloginController with the caller's callback, and continues to the
 * next handler only when that flow reports done.
 */
package com.meta.android.mpg.account.internal.ui.login.handler;

import android.app.Activity;

import com.meta.android.mpg.account.callback.LoginCallback;
import com.meta.android.mpg.account.internal.ui.login.LoginDoneCallback;
import com.meta.android.mpg.account.internal.ui.login.ReloginController;
import com.meta.android.mpg.common.util.Logger;

public class ReloginHandler extends LoginHandler {

    public ReloginHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void login(final LoginCallback callback) {
        Logger.d("LoginTaskHandler call relogin", activity);
        ReloginController.getInstance().relogin(activity, callback, new LoginDoneCallback() {
            @Override
            public void onDone() {
                // The same callback is passed on, so later steps report to the original caller.
                loginNext(callback);
            }
        });
    }
}
