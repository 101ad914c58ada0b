/*
 * Contract for checking whether the app needs an upgrade, reporting through an UpgradeCallback.
 */
package com.meta.android.mpg.sdk.account.api;

import android.app.Activity;

import com.meta.android.mpg.sdk.account.upgrade.impl.UpgradeCallback;

public interface UpgradeService {
    void checkUpgrade(Activity activity, UpgradeCallback callback);
}
