/*
 * Receives the upgrade decision and download URL; failures report false and null.
 */
package com.meta.android.mpg.sdk.account.upgrade.impl;

public interface UpgradeCallback {
    void onResult(boolean needUpgrade, String url);
}
