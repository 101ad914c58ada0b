/*
 * Callback that receives a pay outcome as a code and a message.
 */
package com.meta.android.mpg.payment.callback;

public interface PayResultCallback {
    /**
     * code 0 is paid.
     */
    void onPayResult(int code, String message);
}
