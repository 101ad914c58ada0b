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
  private PayApi payApi;

  private PayManager()
  {
  }

  private static PayApi createPayApi()
  {
    // Both choices are wrapped, so the initialization and maintenance checks apply whichever is
    // picked.
    PayApi localPayApi1 = InitCheckingPayApi.wrap(new DefaultPayApi());
    PayApi localPayApi2 = localPayApi1;
    // Inside the host app the MetaAppPayApi path replaces the default one.
    if (InternalSdkProvider.getSdk().isInClient())
      localPayApi2 = InitCheckingPayApi.wrap(new MetaAppPayApi());
    return localPayApi2;
  }

  // Returns the name of the first missing or invalid field, or "" when all are set
  private String checkPayInfo(PayInfo paramPayInfo)
  {
    if (TextUtils.isEmpty(paramPayInfo.getProductCode()))
      return "productCode";
    if (TextUtils.isEmpty(paramPayInfo.getCpOrderId()))
      return "cpOrderId";
    // Zero and negative prices are both rejected.
    if (paramPayInfo.getPrice() <= 0)
      return "price";
    if (TextUtils.isEmpty(paramPayInfo.getProductName()))
      return "productName";
    return "";
  }

  public static PayManager getInstance()
  {
    // Unsynchronized lazy creation; two threads racing here can each build an instance.
    if (instance == null)
      instance = new PayManager();
    return instance;
  }

  public void pay(final Activity paramActivity, final PayInfo paramPayInfo, final PayResultCallback paramPayResultCallback)
  {
    String str = checkPayInfo(paramPayInfo);
    if (!TextUtils.isEmpty(str))
    {
      // Reports code 8 with the field name, e.g. "price is empty"; the callback must be non-null
      // here, unlike in payResult.
      paramPayResultCallback.onPayResult(8, str + " is empty");
      return;
    }
    // Created on first pay, so payBack before any pay does nothing.
    if (this.payApi == null)
      this.payApi = createPayApi();
    this.payApi.pay(paramActivity, paramPayInfo, new PayCallback()
    {
      // Ignores further onPay calls while an order is being signed
      private boolean paying = false;

      @Override
      public void onPay(final String paramAnonymousString1, final String paramAnonymousString2, final int paramAnonymousInt1, final int paramAnonymousInt2, final int paramAnonymousInt3, final String paramAnonymousString3, final PayParams paramAnonymousPayParams)
      {
        // Blocks a second signing request for the same purchase until success, failure or a result
        // clears the flag.
        if (this.paying)
          return;
        this.paying = true;
        Map<String, String> localHashMap = new HashMap<>();
        localHashMap.put("appKey", AppConfig.getInstance().getAppKey());
        localHashMap.put("cpUid", UserSessionProvider.getSession().getUid());
        localHashMap.put("cpSid", UserSessionProvider.getSession().getSid());
        localHashMap.put("productName", paramAnonymousString1);
        localHashMap.put("productCode", paramAnonymousString2);
        localHashMap.put("productCount", String.valueOf(paramAnonymousInt1));
        localHashMap.put("payAmount", String.valueOf(paramAnonymousInt2));
        localHashMap.put("payType", String.valueOf(paramAnonymousInt3));
        // cpOrderId and cpExtra come from the caller's PayInfo, the rest from the onPay arguments
        // and session.
        localHashMap.put("cpOrderId", paramPayInfo.getCpOrderId());
        localHashMap.put("voucherId", paramAnonymousString3);
        localHashMap.put("cpExtra", paramPayInfo.getCpExtra());
        OrderSignRequest.request(localHashMap, new HttpCallback<OrderSignBean>()
        {
          @Override
          public void onSuccess(OrderSignBean orderSignBean)
          {
            if (orderSignBean.isSuccess())
            {
              Map<String, String> map = orderSignBean.getData();
              // A null data map becomes an empty one, so fill always gets a non-null map.
              int j = map == null ? 0 : map.size();
              Map<String, String> hashMap = new HashMap<>(j);
              if (map != null)
                hashMap.putAll(map);
              Logger.info(new Object[] { "fill-map", hashMap });
              paramAnonymousPayParams.fill(hashMap);
            }
            else
            {
              // A rejected signature is routed through onFailure, so it reports code 8 with the
              // server message.
              onFailure(orderSignBean.getMessage());
            }
            paying = false;
          }

          @Override
          public void onFailure(String paramAnonymousString)
          {
            payResult(8, paramAnonymousString);
            paying = false;
          }
        });
      }

      @Override
      public void payResult(int paramAnonymousInt, String paramAnonymousString)
      {
        if (paramPayResultCallback != null)
          paramPayResultCallback.onPayResult(paramAnonymousInt, paramAnonymousString);
        this.paying = false;
      }
    });
  }

  public void payBack(boolean paramBoolean1, boolean paramBoolean2, String paramString)
  {
    if (this.payApi != null)
      this.payApi.payBack(paramBoolean1, paramBoolean2, paramString);
  }
}
