/*
 * Checks the server's maintenance state as a login step; the reply is handled by
 * MaintenanceCheckCallback, which continues or stops the chain.
 */
package com.meta.android.mpg.account.internal.ui.login.handler;

import android.app.Activity;

import com.meta.android.mpg.account.callback.LoginCallback;
import com.meta.android.mpg.account.internal.ui.login.LoginApi;

public class MaintenanceLoginHandler extends LoginHandler {

    static final String TAG = "GasssgGs";

    public MaintenanceLoginHandler(Activity activity) {
        super(activity);
    }

    /**
     * Package-private and null-safe so MaintenanceCheckCallback can report failures with its own
     * codes.
     */
    final void notifyLoginFail(LoginCallback callback, int code, String msg) {
        if (callback != null) {
            callback.loginFail(code, msg);
        }
    }

    @Override
    public void login(final LoginCallback callback) {
        LoginApi.getMaintainInfo(new MaintenanceCheckCallback(this, callback));
    }
}
