package com.meta.android.mpg.api.pay.impl;

import android.app.Activity;

import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.payment.callback.PayCallback;
import com.meta.android.mpg.payment.internal.pay.PayController;
import com.meta.android.mpg.payment.model.PayInfo;

/**
 * Pays through PayController; payBack is a no-op here, so results arrive only via the callback.
 */
final class DefaultPayApi
    implements PayApi
{
  @Override
  public void pay(Activity paramActivity, PayInfo paramPayInfo, PayCallback paramPayCallback)
  {
    Logger.debug(new Object[] { "PayApiImpl pay", paramActivity, paramPayInfo, paramPayCallback });
    // paramPayInfo must be non-null; its fields are read without checks.
    PayController.getInstance().pay(paramActivity, paramPayInfo.getProductName(), paramPayInfo.getProductCode(), paramPayInfo.getProductCount(), paramPayInfo.getPrice(), paramPayCallback);
  }

  @Override
  public void payBack(boolean paramBoolean1, boolean paramBoolean2, String paramString)
  {
  }
}
