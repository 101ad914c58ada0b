/*
 * Single-method callback that hands an Activity to its receiver.
 */
package com.meta.android.mpg.sdk.account.api;

import android.app.Activity;

public interface ActivityCallback {
    void onActivity(Activity activity);
}
