/*
 * Reports how SDK initialization ended: success, or failure with a code and message.
 */
package com.meta.android.mpg.initialize;

public interface InitCallback {
    void onInitializeSuccess();

    void onInitializeFail(int code, String message);
}
