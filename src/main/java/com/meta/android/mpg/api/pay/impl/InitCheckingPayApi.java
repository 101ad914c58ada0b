/*
 * Wraps another PayApi and lets a payment through only once initialization has finished and a
 * server status check reports no maintenance. If initialization has not finished, the callback
 * gets code 6 at once. payBack passes straight to the wrapped instance.
 */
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
  private PayApi delegate;

  private InitCheckingPayApi(PayApi delegate)
  {
    this.delegate = delegate;
  }

  private void delegatePay(Activity activity, PayInfo payInfo, PayCallback callback)
  {
    // A null delegate makes both pay and payBack do nothing.
    if (this.delegate != null)
      this.delegate.pay(activity, payInfo, callback);
  }

  public static PayApi wrap(PayApi delegate)
  {
    return new InitCheckingPayApi(delegate);
  }

  @Override
  public void pay(final Activity activity, final PayInfo payInfo, final PayCallback callback)
  {
    if (!InitManager.getInstance().isInitialized())
    {
      if (callback != null)
        callback.payResult(6, "initialization fail");
      return;
    }
    // The status check reports back through a callback, so the delegate may run after pay has
    // returned. When maintenance is reported, this class sends the PayCallback nothing.
    MaintenanceManager.getInstance().checkServerStatus(false, new MaintenanceCheckCallback()
    {
      @Override
      public void onMaintenanceChecked(boolean inMaintenance)
      {
        if (!inMaintenance)
          InitCheckingPayApi.this.delegatePay(activity, payInfo, callback);
      }
    });
  }

  @Override
  public void payBack(boolean paid, boolean cancelled, String message)
  {
    if (this.delegate != null)
      this.delegate.payBack(paid, cancelled, message);
  }
}
