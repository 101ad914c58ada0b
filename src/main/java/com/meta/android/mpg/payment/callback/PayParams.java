/*
 * Keeps one pay attempt's activity, callback, pay type, amount and voucher id until fill receives
 * the signed order. fill reports that the pay started and hands the order to BillingClient.pay.
 * When billing answers, code 0 is reported as a success and any other code as a failure. Either
 * way the code and message then go to the callback's payResult.
 */
package com.meta.android.mpg.payment.callback;

import android.app.Activity;

import com.meta.android.mpg.api.pay.impl.PayEventReporter;

import java.util.Map;

import billing.BillingClient;

/**
 * Carries a signed order on to the billing step and its result back to the pay callback.
 */
public class PayParams {
    private final Activity activity;
    private final PayCallback callback;
    private final int payType;
    private final int payAmount;
    private final String voucherId;

    public PayParams(Activity activity, PayCallback callback, int payType, int payAmount, String voucherId) {
        this.activity = activity;
        this.callback = callback;
        this.payType = payType;
        this.payAmount = payAmount;
        this.voucherId = voucherId;
    }

    /**
     * signedOrder must be non-null; a missing orderId key leaves orderId null, and null is what
     * all three reports receive.
     */
    public void fill(Map<String, String> signedOrder) {
        final String orderId = signedOrder.get("orderId");
        PayEventReporter.reportPay(String.valueOf(payType), orderId, String.valueOf(payAmount), voucherId);
        BillingClient.pay(activity, signedOrder, new BillingClient.Listener() {
            @Override
            public void onResult(int code, String message) {
                if (code == 0) {
                    PayEventReporter.reportPaySuccess(String.valueOf(payType), orderId, String.valueOf(payAmount), voucherId);
                } else {
                    PayEventReporter.reportPayFail(String.valueOf(payType), orderId, String.valueOf(payAmount), voucherId, code, message);
                }
                callback.payResult(code, message);
            }
        });
    }
}
