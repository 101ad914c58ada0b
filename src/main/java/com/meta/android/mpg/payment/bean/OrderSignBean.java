/*
 * Signed-order response with a string-map payload; getMessage returns the reply's return message.
 */
package com.meta.android.mpg.payment.bean;

import com.meta.android.mpg.foundation.net.BaseResponse;

import java.util.Map;

/**
 * The signed order.
 */
public class OrderSignBean extends BaseResponse<Map<String, String>> {
    public String getMessage() {
        return getReturnMsg();
    }
}
