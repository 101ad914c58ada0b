/*
 * Called when a login step has finished, so the login flow can go on.
 */
package com.meta.android.mpg.account.internal.ui.login;

public interface LoginDoneCallback {
    void onDone();
}
