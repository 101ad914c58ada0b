/*
 * Exposes the UserSessionImpl singleton through the public UserSession interface.
 */
package com.meta.android.mpg.sdk.account.session;

import com.meta.android.mpg.sdk.account.api.UserSession;

public class UserSessionProvider {
    public static UserSession getSession() {
        return UserSessionImpl.getInstance();
    }
}
