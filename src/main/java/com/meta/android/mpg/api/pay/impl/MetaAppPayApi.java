package com.meta.android.mpg.api.pay.impl;

import android.app.Activity;

import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.payment.callback.PayCallback;
import com.meta.android.mpg.payment.internal.pay.PayInMetaAppController;
import com.meta.android.mpg.payment.model.PayInfo;

/**
 * Pays through PayInMetaAppController, which also receives payBack results.
 */
final class MetaAppPayApi
    implements PayApi
{
  private static final String TAG = "fsasGG";

  @Override
  public void pay(Activity paramActivity, PayInfo paramPayInfo, PayCallback paramPayCallback)
  {
    Logger.debug(new Object[] { TAG, "pay", paramActivity, paramPayInfo, paramPayCallback });
    // Attaching the activity comes before pay so the controller is bound to it when the purchase
    // starts.
    PayInMetaAppController.getInstance().attach(paramActivity);
    PayInMetaAppController.getInstance().pay(paramActivity, paramPayInfo.getProductName(), paramPayInfo.getProductCode(), paramPayInfo.getProductCount(), paramPayInfo.getPrice(), paramPayCallback);
  }

  @Override
  public void payBack(boolean paramBoolean1, boolean paramBoolean2, String paramString)
  {
    // The flags and message are passed through unchanged to the controller.
    PayInMetaAppController.getInstance().payBack(paramBoolean1, paramBoolean2, paramString);
    Logger.debug(new Object[] { TAG, "payBack" });
  }
}
