/*
 * Lazily created singleton implementing UpgradeService. It runs the checker and, when an upgrade
 * is needed, shows the upgrade view on the given activity before passing the result on.
 */
package com.meta.android.mpg.sdk.account.upgrade.impl;

import android.app.Activity;

import com.meta.android.mpg.sdk.account.api.UpgradeService;

class UpgradeServiceImpl implements UpgradeService {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile UpgradeServiceImpl INSTANCE;

    public static UpgradeServiceImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (UpgradeServiceImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpgradeServiceImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void checkUpgrade(final Activity activity, final UpgradeCallback callback) {
        UpgradeChecker.getInstance().checkUpgrade(activity, new UpgradeCallback() {
            @Override
            public void onResult(boolean needUpgrade, String url) {
                // The view is shown before the caller's callback runs.
                if (needUpgrade) {
                    UpgradeChecker.getInstance().showUpgradeView(activity);
                }

                if (callback != null) {
                    callback.onResult(needUpgrade, url);
                }
            }
        });
    }
}
