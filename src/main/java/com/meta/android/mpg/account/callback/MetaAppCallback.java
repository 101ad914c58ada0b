package com.meta.android.mpg.account.callback;

/**
 * Result of a login through the host app.
 */
public interface MetaAppCallback {
    void onLoginFail(int code, String msg);

    /**
     * username and usericon are passed on as the host app sends them, alongside uid and token.
     */
    void onLoginResult(boolean accountChanged, String uid, String token, String username, String usericon);
}
