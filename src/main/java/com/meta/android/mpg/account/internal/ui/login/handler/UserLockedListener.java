/*
 * Bridges the locked-account view to the login chain through the MaintenanceCheckCallback it is
 * given. The failure is reported through that callback's handler, to the loginCallback stored with
 * it.
 */
package com.meta.android.mpg.account.internal.ui.login.handler;

import com.meta.android.mpg.account.internal.ui.login.UserLockedView;

/**
 * Closing the locked-account notice ends the login with code 18.
 */
class UserLockedListener implements UserLockedView.UserLockedListener {

    final MaintenanceCheckCallback checkCallback;

    UserLockedListener(MaintenanceCheckCallback maintenanceCheckCallback) {
        this.checkCallback = maintenanceCheckCallback;
    }

    @Override
    public void onPositiveClick() {
        checkCallback.handler.notifyLoginFail(checkCallback.loginCallback, 18, "login fail user locked");
    }
}
