package com.meta.android.mpg.account.internal.ui.login;

public class LoginApiProvider {

    public static com.meta.android.mpg.sdk.account.api.LoginService getLoginApi() {
        return LoginManager.getInstance();
    }

}
