package com.meta.android.mpg.api.pay.impl;

import android.app.Activity;

import com.meta.android.mpg.account.internal.ui.maintenance.MaintenanceCheckCallback;
import com.meta.android.mpg.account.internal.ui.maintenance.MaintenanceManager;
import com.meta.android.mpg.initialize.InitManager;
import com.meta.android.mpg.payment.callback.PayCallback;
import com.meta.android.mpg.payment.model.PayInfo;

class InitCheckingPayApi
  implements PayApi
{
  /**
   * May be null; every call then does nothing rather than throwing.
   */
  private PayApi delegate;

  private InitCheckingPayApi(PayApi paramPayApi)
  {
    this.delegate = paramPayApi;
  }

  private void delegatePay(Activity paramActivity, PayInfo paramPayInfo, PayCallback paramPayCallback)
  {
    if (this.delegate != null)
      this.delegate.pay(paramActivity, paramPayInfo, paramPayCallback);
  }

  public static PayApi wrap(PayApi paramPayApi)
  {
    return new InitCheckingPayApi(paramPayApi);
  }

  @Override
  public void pay(final Activity paramActivity, final PayInfo paramPayInfo, final PayCallback paramPayCallback)
  {
    // Fails fast with code 6 before any maintenance check, so an uninitialized SDK never reaches
    // the delegate.
    if (!InitManager.getInstance().isInitialized())
    {
      if (paramPayCallback != null)
        paramPayCallback.payResult(6, "initialization fail");
      return;
    }
    MaintenanceManager.getInstance().checkServerStatus(false, new MaintenanceCheckCallback()
    {
      @Override
      public void onMaintenanceChecked(boolean paramBoolean)
      {
        // During maintenance the delegate is never called and the callback gets no result.
        if (!paramBoolean)
          InitCheckingPayApi.this.delegatePay(paramActivity, paramPayInfo, paramPayCallback);
      }
    });
  }

  @Override
  public void payBack(boolean paramBoolean1, boolean paramBoolean2, String paramString)
  {
    if (this.delegate != null)
      this.delegate.payBack(paramBoolean1, paramBoolean2, paramString);
  }
}
