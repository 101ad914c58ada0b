/*
 * Notified with the new user's info when the signed-in account changes.
 */
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.UserInfo;

public interface AccountChangedListener {
    void onAccountChanged(UserInfo userInfo);
}
