package com.meta.android.mpg.api.pay.impl;

import android.app.Activity;

import com.meta.android.mpg.payment.callback.PayCallback;
import com.meta.android.mpg.payment.model.PayInfo;

/**
 * Entry point for starting a purchase and for relaying a payment result back to the paying side.
 */
public interface PayApi
{
    void pay(Activity paramActivity, PayInfo paramPayInfo, PayCallback paramPayCallback);

    void payBack(boolean paramBoolean1, boolean paramBoolean2, String paramString);
}
