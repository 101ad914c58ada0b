/*
 * STAND-IN, not the real code: the platform's ad SDK, which no package registry serves. It shows
 * no real ads; it checks init and ad ids and fires the callbacks in the order a real show gives.
 */
package com.meta.android.mpg.cm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

public final class MetaAdApi {
    public static final int ERROR_NOT_INITIALIZED = 1001;
    public static final int ERROR_UNKNOWN_AD_ID = 1002;

    /**
     * What the stand-in's viewer does with a video: watch it to the end (reward) or skip it.
     */
    public static boolean watchVideosToEnd = true;

    private static final MetaAdApi INSTANCE = new MetaAdApi();
    private boolean initialized;
    private View bannerView;

    public static MetaAdApi get() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, InitCallback callback) {
        if (appKey == null || appKey.isEmpty()) {
            callback.onInitFailed(ERROR_NOT_INITIALIZED, "appKey is empty");
            return;
        }
        initialized = true;
        callback.onInitSuccess();
    }

    /**
     * An ad id must be positive; 0 is an unset id.
     */
    private boolean canShow(int adId, IAdCallback callback) {
        System.out.println("[ad stand-in] show ad " + adId);
        if (!initialized) {
            callback.onAdShowFailed(ERROR_NOT_INITIALIZED, "ad sdk not initialized");
            return false;
        }
        if (adId <= 0) {
            callback.onAdShowFailed(ERROR_UNKNOWN_AD_ID, "unknown ad id " + adId);
            return false;
        }
        return true;
    }

    public void showVideoAd(int adId, IAdCallback.IVideoIAdCallback callback) {
        if (!canShow(adId, callback)) {
            return;
        }
        callback.onAdShow();
        if (watchVideosToEnd) {
            callback.onAdReward();
        } else {
            callback.onAdClickSkip();
        }
        callback.onAdClose();
        callback.onAdClose(watchVideosToEnd);
    }

    public void showInterstitialAd(int adId, IAdCallback callback) {
        if (!canShow(adId, callback)) {
            return;
        }
        callback.onAdShow();
        callback.onAdClose();
    }

    public void showBannerAd(int adId, ViewGroup container, IAdCallback callback) {
        if (!canShow(adId, callback)) {
            return;
        }
        closeBannerAd();
        TextView banner = new TextView(container.getContext());
        banner.setText("AD");
        bannerView = banner;
        container.addView(bannerView);
        callback.onAdShow();
    }

    public void closeBannerAd() {
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
