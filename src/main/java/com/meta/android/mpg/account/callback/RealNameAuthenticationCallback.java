/*
 * Receives the result of a real-name query or verification, where code 200 means verified.
 */
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.RealNameResult;

public interface RealNameAuthenticationCallback {
    void realNameAuthenticationResult(RealNameResult result);
}
