/*
 * STAND-IN, not the real code: part of the ad SDK stand-in (see MetaAdApi).
 */
package com.meta.android.mpg.cm.api;

public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int code, String msg);

    void onAdClick();

    void onAdClose();

    interface IVideoIAdCallback extends IAdCallback {
        void onAdClose(Boolean interactive);

        void onAdClickSkip();

        void onAdReward();
    }
}
