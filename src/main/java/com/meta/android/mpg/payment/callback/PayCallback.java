package com.meta.android.mpg.payment.callback;

/**
 * onPay hands an order to be signed; payResult ends the pay.
 */
public interface PayCallback {
    /**
     * Sign the order, then pass the signed fields to payParams.fill to carry the pay on.
     */
    void onPay(String productName, String productCode, int productCount, int payAmount, int payType, String voucherId, PayParams payParams);

    void payResult(int code, String message);
}
