/*
 * Starts a pay outside the host app by passing the order and a ready PayParams to the caller's
 * onPay. The one shared instance comes from a lazily loaded holder class.
 */
package com.meta.android.mpg.payment.internal.pay;

import android.app.Activity;

import com.meta.android.mpg.payment.callback.PayCallback;
import com.meta.android.mpg.payment.callback.PayParams;

/**
 * Pays outside the host app: the order goes to the caller's onPay to be signed.
 */
public final class PayController {
    private static final int PAY_TYPE_BILLING = 1;

    private static class Holder {
        private static final PayController INSTANCE = new PayController();
    }

    public static PayController getInstance() {
        return Holder.INSTANCE;
    }

    public void pay(Activity activity, String productName, String productCode, int productCount, int price, PayCallback callback) {
        // The price becomes the PayParams amount, and the voucher id is always empty on this path.
        PayParams payParams = new PayParams(activity, callback, PAY_TYPE_BILLING, price, "");
        callback.onPay(productName, productCode, productCount, price, PAY_TYPE_BILLING, "", payParams);
    }
}
