/*
 * Routes payments through PayInMetaAppController, the front end PayManager picks when the SDK runs
 * inside the client, and passes payBack outcomes to the same controller.
 */
package com.meta.android.mpg.api.pay.impl;

import android.app.Activity;

import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.payment.callback.PayCallback;
import com.meta.android.mpg.payment.internal.pay.PayInMetaAppController;
import com.meta.android.mpg.payment.model.PayInfo;

final class MetaAppPayApi
    implements PayApi
{
  private static final String TAG = "fsasGG";

  @Override
  public void pay(Activity activity, PayInfo payInfo, PayCallback callback)
  {
    Logger.debug(TAG, "pay", activity, payInfo, callback);
    // attach runs before pay on the same singleton, so the controller already holds the activity
    // when the payment starts.
    PayInMetaAppController.getInstance().attach(activity);
    PayInMetaAppController.getInstance().pay(activity, payInfo.getProductName(), payInfo.getProductCode(), payInfo.getProductCount(), payInfo.getPrice(), callback);
  }

  @Override
  public void payBack(boolean paid, boolean cancelled, String message)
  {
    PayInMetaAppController.getInstance().payBack(paid, cancelled, message);
    Logger.debug(TAG, "payBack");
  }
}
