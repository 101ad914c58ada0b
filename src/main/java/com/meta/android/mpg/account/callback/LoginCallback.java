/*
 * Receives a login's outcome: the user's id, token, nickname and avatar, or an error code and
 * message.
 */
package com.meta.android.mpg.account.callback;

public interface LoginCallback {
    void loginSuccess(String uid, String token, String nickname, String avatarUrl);

    void loginFail(int code, String msg);
}
