/*
 * Forwards a payment to the PayController singleton, unpacking product name, code, count and price
 * from the PayInfo.
 */
package com.meta.android.mpg.api.pay.impl;

import android.app.Activity;

import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.payment.callback.PayCallback;
import com.meta.android.mpg.payment.internal.pay.PayController;
import com.meta.android.mpg.payment.model.PayInfo;

final class DefaultPayApi
    implements PayApi
{
  @Override
  public void pay(Activity activity, PayInfo payInfo, PayCallback callback)
  {
    Logger.debug("PayApiImpl pay", activity, payInfo, callback);
    // payInfo must be non-null; its fields are read without checks.
    PayController.getInstance().pay(activity, payInfo.getProductName(), payInfo.getProductCode(), payInfo.getProductCount(), payInfo.getPrice(), callback);
  }

  /**
   * The outcome notification is accepted and ignored; this front end takes no action on it.
   */
  @Override
  public void payBack(boolean paid, boolean cancelled, String message)
  {
  }
}
