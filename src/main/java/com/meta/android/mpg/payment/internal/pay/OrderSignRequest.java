/*
 * Posts an order map to the sign-order endpoint and has HttpClient parse the reply into an
 * OrderSignBean for the callback; the URL is built once, when the class loads.
 */
package com.meta.android.mpg.payment.internal.pay;

import com.meta.android.mpg.foundation.net.ApiUrls;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.foundation.net.HttpClient;
import com.meta.android.mpg.payment.bean.OrderSignBean;

import java.util.Map;

/**
 * Has the server sign an order.
 */
public final class OrderSignRequest {
    private static final String signUrl = ApiUrls.buildUrl("apiserv/api/intermodal/pay/signOrder");

    public static void request(Map<String, String> order, HttpCallback<OrderSignBean> callback) {
        HttpClient.post(signUrl, order, callback, OrderSignBean.class);
    }
}
