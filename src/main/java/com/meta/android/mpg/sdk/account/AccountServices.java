/*
 * Static entry point that hands out the login, real-name and maintenance services as their api
 * interfaces. Each one is backed by the singleton from the matching manager's getInstance, so
 * callers depend only on the interfaces.
 */
package com.meta.android.mpg.sdk.account;

import com.meta.android.mpg.account.internal.ui.login.LoginManager;
import com.meta.android.mpg.account.internal.ui.maintenance.MaintenanceManager;
import com.meta.android.mpg.account.internal.ui.realname.RealNameManager;
import com.meta.android.mpg.sdk.account.api.LoginService;
import com.meta.android.mpg.sdk.account.api.MaintenanceService;
import com.meta.android.mpg.sdk.account.api.RealNameService;

public final class AccountServices {
    public static LoginService getLoginService() {
        return LoginManager.getInstance();
    }

    public static RealNameService getRealNameService() {
        return RealNameManager.getInstance();
    }

    public static MaintenanceService getMaintenanceService() {
        return MaintenanceManager.getInstance();
    }
}
