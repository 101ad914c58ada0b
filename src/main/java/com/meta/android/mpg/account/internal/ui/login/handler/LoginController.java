/*
 * Keeps a reference to the activity and to one LoginHandler, which login delegates to.
 */
package com.meta.android.mpg.account.internal.ui.login.handler;

import android.app.Activity;

import com.meta.android.mpg.account.callback.LoginCallback;
import com.meta.android.mpg.common.util.Logger;

/**
 * Starts the chain of login steps at its first handler.
 */
public class LoginController {
    private final Activity activity;
    private LoginHandler handler;

    public LoginController(Activity activity) {
        this.activity = activity;
    }

    public void setHandler(LoginHandler handler) {
        this.handler = handler;
    }

    /**
     * setHandler must be called first, because login calls the stored handler directly. The
     * activity is only logged here.
     */
    public void login(LoginCallback callback) {
        Logger.d("LoginController login", activity);
        handler.login(callback);
    }
}
