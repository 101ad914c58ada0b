/*
 * Sends analytics events for a pay attempt, a failure and a success, each built with EventBuilder
 * from the same four order fields. Failure events also carry the error code and message.
 */
package com.meta.android.mpg.api.pay.impl;

import com.meta.android.mpg.report.EventBuilder;

public class PayEventReporter
{
  public static void reportPay(String payType, String orderId, String price, String voucherId)
  {
    // The price arrives as a String and is recorded as given, with no conversion.
    EventBuilder.create("event_intermodal_sdk_pay").put("pay_type", payType).put("pay_order_id", orderId).put("pay_price", price).put("pay_voucher_id", voucherId).send();
  }

  public static void reportPayFail(String payType, String orderId, String price, String voucherId, int errCode, String errMsg)
  {
    EventBuilder.create("event_intermodal_sdk_pay_fail").put("pay_type", payType).put("pay_order_id", orderId).put("pay_price", price).put("pay_voucher_id", voucherId).put("err_code", errCode).put("err_msg", errMsg).send();
  }

  public static void reportPaySuccess(String payType, String orderId, String price, String voucherId)
  {
    EventBuilder.create("event_intermodal_sdk_pay_success").put("pay_type", payType).put("pay_order_id", orderId).put("pay_price", price).put("pay_voucher_id", voucherId).send();
  }
}
