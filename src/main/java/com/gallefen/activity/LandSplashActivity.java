/*
 * Landscape splash screen that shows no ad: fetchSplashAd goes straight to the main activity.
 */
package com.gallefen.activity;

import com.privinor.app_base.activity.LandSplashActivityBase;

/**
 * 横版 开屏页
 */
public class LandSplashActivity extends LandSplashActivityBase {


    private static final String TAG = "LandSplashActivity";

    @Override
    public void fetchSplashAd() {
         goMainActivity();
    }

}
