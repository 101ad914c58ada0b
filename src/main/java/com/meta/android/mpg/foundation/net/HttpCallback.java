package com.meta.android.mpg.foundation.net;

import com.meta.android.mpg.common.util.Logger;

/**
 * Result of one request, on the main thread: the response code first, then success or failure.
 */
public abstract class HttpCallback<T> {
    /**
     * Not called when no status came back, such as on a connect error.
     */
    public void onResponseCode(int code) {
        Logger.d("HttpCallback", "response code", code);
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(String error);
}
