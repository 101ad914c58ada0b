/*
 * Contract for payment front ends: pay starts a payment that reports through the callback, and
 * payBack passes in a payment's outcome.
 */
package com.meta.android.mpg.api.pay.impl;

import android.app.Activity;

import com.meta.android.mpg.payment.callback.PayCallback;
import com.meta.android.mpg.payment.model.PayInfo;

public interface PayApi
{
    void pay(Activity activity, PayInfo payInfo, PayCallback callback);

    void payBack(boolean paid, boolean cancelled, String message);
}
