/*
 * Base of a chain of login steps: each handler runs its step in login() and, on success, calls
 * loginNext to pass the same callback to the handler set with setNextHandler.
 */
package com.meta.android.mpg.account.internal.ui.login.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.account.callback.LoginCallback;

public abstract class LoginHandler {
    protected Activity activity;
    protected LoginHandler nextHandler;
    protected Handler mainHandler;

    public LoginHandler(Activity activity) {
        this.activity = activity;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public abstract void login(LoginCallback callback);

    protected void loginNext(LoginCallback callback) {
        // A null nextHandler ends the chain silently.
        if (nextHandler != null) {
            nextHandler.login(callback);
        }
    }

    public void setNextHandler(LoginHandler handler) {
        this.nextHandler = handler;
    }
}
