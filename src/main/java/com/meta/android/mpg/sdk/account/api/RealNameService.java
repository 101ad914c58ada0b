/*
 * Real-name verification contract: starts authentication with an optional dialog and verifies a
 * given name and ID card. It checks status, optionally for an account change, and reports whether
 * it handles a result.
 */
package com.meta.android.mpg.sdk.account.api;

import android.content.Context;

import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.model.RealNameResult;

public interface RealNameService {
    void startRealNameAuth(Context context, boolean dialogShow, RealNameAuthenticationCallback realNameAuthenticationCallback);

    void verifyRealName(String name, String idCard, RealNameAuthenticationCallback callback);

    void checkRealName(boolean changeAccount, RealNameAuthenticationCallback realNameAuthenticationCallback);

    boolean handleResult(RealNameResult result);
}
