/*
 * Entry point for payments. It validates a PayInfo, builds the PayApi chain on first use and
 * supplies a PayCallback that turns the front end's onPay request into an order-sign request to
 * the server. The signed fields go back through PayParams.fill, while errors and final results
 * reach the caller's PayResultCallback.
 */
package com.meta.android.mpg.api.pay.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;
import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.payment.bean.OrderSignBean;
import com.meta.android.mpg.payment.callback.PayCallback;
import com.meta.android.mpg.payment.callback.PayParams;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.internal.pay.OrderSignRequest;
import com.meta.android.mpg.payment.model.PayInfo;

import java.util.HashMap;
import java.util.Map;

public class PayManager
{
  private static volatile PayManager instance;
  /**
   * Built on the first pay call and then reused, so the in-client choice is made only once.
   */
  private PayApi payApi;

  private PayManager()
  {
  }

  private static PayApi createPayApi()
  {
    // Both branches wrap the front end in InitCheckingPayApi; inside the client the MetaApp front
    // end replaces the default one.
    PayApi payApi = InitCheckingPayApi.wrap(new DefaultPayApi());
    if (InternalSdkProvider.getSdk().isInClient())
      payApi = InitCheckingPayApi.wrap(new MetaAppPayApi());
    return payApi;
  }

  // Returns the name of the first missing or invalid field, or "" when all are set
  private String checkPayInfo(PayInfo payInfo)
  {
    if (TextUtils.isEmpty(payInfo.getProductCode()))
      return "productCode";
    if (TextUtils.isEmpty(payInfo.getCpOrderId()))
      return "cpOrderId";
    // Zero or a negative price is rejected. The checks run in order, so with an empty productCode
    // and a zero price only productCode is named.
    if (payInfo.getPrice() <= 0)
      return "price";
    if (TextUtils.isEmpty(payInfo.getProductName()))
      return "productName";
    return "";
  }

  public static PayManager getInstance()
  {
    if (instance == null)
      instance = new PayManager();
    return instance;
  }

  public void pay(final Activity activity, final PayInfo payInfo, final PayResultCallback callback)
  {
    String missingField = checkPayInfo(payInfo);
    if (!TextUtils.isEmpty(missingField))
    {
      // Code 8 is also used for sign failures below; for example, an empty cpOrderId gives
      // "cpOrderId is empty".
      callback.onPayResult(8, missingField + " is empty");
      return;
    }
    if (this.payApi == null)
      this.payApi = createPayApi();
    this.payApi.pay(activity, payInfo, new PayCallback()
    {
      // Ignores further onPay calls while an order is being signed
      private boolean paying = false;

      @Override
      public void onPay(final String productName, final String productCode, final int productCount, final int payAmount, final int payType, final String voucherId, final PayParams payParams)
      {
        if (this.paying)
          return;
        this.paying = true;
        Map<String, String> params = new HashMap<>();
        // cpOrderId and cpExtra come from the captured PayInfo; the other values come from the
        // onPay arguments, the app config and the user session.
        params.put("appKey", AppConfig.getInstance().getAppKey());
        params.put("cpUid", UserSessionProvider.getSession().getUid());
        params.put("cpSid", UserSessionProvider.getSession().getSid());
        params.put("productName", productName);
        params.put("productCode", productCode);
        params.put("productCount", String.valueOf(productCount));
        params.put("payAmount", String.valueOf(payAmount));
        params.put("payType", String.valueOf(payType));
        params.put("cpOrderId", payInfo.getCpOrderId());
        params.put("voucherId", voucherId);
        params.put("cpExtra", payInfo.getCpExtra());
        OrderSignRequest.request(params, new HttpCallback<OrderSignBean>()
        {
          @Override
          public void onSuccess(OrderSignBean orderSignBean)
          {
            if (orderSignBean.isSuccess())
            {
              Map<String, String> map = orderSignBean.getData();
              // The server data is copied into a new map, and null data becomes an empty map, so
              // fill always gets a non-null map.
              Map<String, String> hashMap = new HashMap<>(map == null ? 0 : map.size());
              if (map != null)
                hashMap.putAll(map);
              Logger.info("fill-map", hashMap);
              payParams.fill(hashMap);
            }
            else
            {
              // A rejected sign response goes through onFailure, so the caller sees code 8 with
              // the server's message.
              onFailure(orderSignBean.getMessage());
            }
            paying = false;
          }

          @Override
          public void onFailure(String message)
          {
            // payResult resolves to the enclosing PayCallback, which forwards to the caller and
            // clears the flag.
            payResult(8, message);
            paying = false;
          }
        });
      }

      @Override
      public void payResult(int code, String message)
      {
        if (callback != null)
          callback.onPayResult(code, message);
        this.paying = false;
      }
    });
  }

  public void payBack(boolean paid, boolean cancelled, String message)
  {
    // Before the first pay, payApi is still null and the outcome is dropped.
    if (this.payApi != null)
      this.payApi.payBack(paid, cancelled, message);
  }
}
