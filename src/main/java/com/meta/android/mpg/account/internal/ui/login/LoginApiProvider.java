/*
 * Returns the LoginService that callers use, which is always the LoginManager singleton.
 */
package com.meta.android.mpg.account.internal.ui.login;

import com.meta.android.mpg.sdk.account.api.LoginService;

public class LoginApiProvider {

    public static LoginService getLoginApi() {
        return LoginManager.getInstance();
    }

}
