package com.meta.android.mpg.pay.widget.feature;

import android.app.Activity;

import com.meta.android.mpg.api.core.callback.ActivityCallback;

public class EmptyFeatureCallback implements ActivityCallback {

    @Override
    public void call(Activity activity) {

    }
}
