package com.meta.android.mpg.api.pay.impl;

import com.meta.android.mpg.report.EventBuilder;

/**
 * Sends pay events; all four common fields are passed as strings, err_code as an integer.
 */
public class PayEventReporter
{
  public static void reportPay(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    EventBuilder.create("event_intermodal_sdk_pay").put("pay_type", paramString1).put("pay_order_id", paramString2).put("pay_price", paramString3).put("pay_voucher_id", paramString4).send();
  }

  public static void reportPayFail(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt, String paramString5)
  {
    EventBuilder.create("event_intermodal_sdk_pay_fail").put("pay_type", paramString1).put("pay_order_id", paramString2).put("pay_price", paramString3).put("pay_voucher_id", paramString4).put("err_code", Integer.valueOf(paramInt)).put("err_msg", paramString5).send();
  }

  public static void reportPaySuccess(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    EventBuilder.create("event_intermodal_sdk_pay_success").put("pay_type", paramString1).put("pay_order_id", paramString2).put("pay_price", paramString3).put("pay_voucher_id", paramString4).send();
  }
}
