/*
 * Singleton over RDAppManager that owns one AdSdkManager and one GamePaySdkManager, both created
 * in init, and forwards ad, privacy, exit and lifecycle calls to them. init must run first: apart
 * from showNativeInsertAd, the forwarding methods use the managers without a null check. Lifecycle
 * calls reach the ad manager before the pay manager.
 */
package com.gallefen.manager;

import android.app.Activity;
import android.content.Intent;

import com.privinor.app_base.activity.PrivacyActivity;
import com.privinor.app_base.config.AD_TYPE;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.privinor.app_base.manager.RDAppManager;

import org.json.JSONObject;

public class GameSdkManager extends RDAppManager {
    private static GameSdkManager mInstance;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static GameSdkManager getInstance() {
        if (mInstance == null) {
            mInstance = new GameSdkManager();
        }
        return mInstance;
    }

    private AdSdkManager adSdkManager;

    /**
     * Returns null before init.
     */
    public AdSdkManager GameAdSdk() {
        return adSdkManager;
    }

    private GamePaySdkManager gamePaySdkManager;

    public GamePaySdkManager GamePaySdk() {
        return gamePaySdkManager;
    }

    @Override
    public void init(Activity activity) {
        // super.init runs first, then the ad manager, then the pay manager, whose init also starts
        // login.
        super.init(activity);
        adSdkManager = new AdSdkManager();
        adSdkManager.init(activity);
        gamePaySdkManager = new GamePaySdkManager();
        gamePaySdkManager.init(activity);


        // When GalleFenDataSdk.isOpen is true, a video interstitial plays right at startup as the
        // splash ad.
        if (GalleFenDataSdk.isOpen) {
            adSdkManager.showVideoInter("开屏广告");
        }

    }

    @Override
    public void showVideo() {
        adSdkManager.showVideoAd();
    }

    @Override
    public void showNativeInsertAd(JSONObject param) {
        super.showNativeInsertAd(param);
        // The null check lets a call made before init reach only the base class.
        if (adSdkManager != null) {
            adSdkManager.showInsertAd(param);
        }
    }

    @Override
    public void showNativeBanner(JSONObject param) {
        super.showNativeBanner(param);
        // The banner is always requested as NATIVE_BANNER, after the base class has handled param.
        adSdkManager.showBannerAd(AD_TYPE.NATIVE_BANNER); //显示banner广告
    }

    @Override
    public void hideNativeBanner(JSONObject param) {
        super.hideNativeBanner(param);
        adSdkManager.hideBannerAd();
    }

    @Override
    public void openPrivacyPolicy() {
        //打开隐私弹窗
        Intent intent = new Intent(mActivity, PrivacyActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void exitApp() {
        // exitApp is GamePayBase's implementation, since GamePaySdkManager does not override it.
        gamePaySdkManager.exitApp();
    }

    @Override
    public void onStart() {
        adSdkManager.onStart();
        gamePaySdkManager.onStart();
    }

    @Override
    public void onResume() {
        adSdkManager.onResume();
        gamePaySdkManager.onResume();
    }

    @Override
    public void onStop() {
        adSdkManager.onStop();
        gamePaySdkManager.onStop();
    }

    @Override
    public void onPause() {
        adSdkManager.onPause();
        gamePaySdkManager.onPause();
    }

    @Override
    public void onDestroy() {
        adSdkManager.onDestroy();
        gamePaySdkManager.onDestroy();
    }

}
