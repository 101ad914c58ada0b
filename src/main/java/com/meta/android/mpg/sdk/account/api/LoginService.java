/*
 * Login contract: starts a login from an activity and reports through a login callback and an
 * activity callback. It also registers or removes account-change listeners.
 */
package com.meta.android.mpg.sdk.account.api;

import android.app.Activity;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginCallback;

public interface LoginService {
    void login(Activity activity, LoginCallback loginListener, ActivityCallback activityCallback);

    void addAccountChangedListener(AccountChangedListener accountChangedListener);

    void removeAccountChangedListener(AccountChangedListener accountChangedListener);
}
