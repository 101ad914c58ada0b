package com.meta.android.mpg.account.internal.ui.login;

public class LoginApiProvider {

    public static com.meta.android.mpg.core.account.api.AccountApi getLoginApi() {
        return LoginImpl.getInstance();
    }

}
