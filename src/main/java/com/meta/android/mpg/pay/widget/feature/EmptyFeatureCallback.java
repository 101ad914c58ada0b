/*
 * ActivityCallback whose onActivity ignores the activity, for places needing a no-op callback.
 */
package com.meta.android.mpg.pay.widget.feature;

import android.app.Activity;

import com.meta.android.mpg.sdk.account.api.ActivityCallback;

public class EmptyFeatureCallback implements ActivityCallback {

    @Override
    public void onActivity(Activity activity) {

    }
}
