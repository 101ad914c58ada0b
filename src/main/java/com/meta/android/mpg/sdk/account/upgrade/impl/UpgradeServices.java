/*
 * Public entry point that returns the UpgradeServiceImpl singleton as an UpgradeService.
 */
package com.meta.android.mpg.sdk.account.upgrade.impl;

import com.meta.android.mpg.sdk.account.api.UpgradeService;

public class UpgradeServices {
    public static UpgradeService getInstance() {
        return UpgradeServiceImpl.getInstance();
    }
}
