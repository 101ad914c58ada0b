/*
 * Landscape hot-start splash: goMainActivity only finishes it, uncovering the activity beneath.
 */
package com.gallefen.activity;

/**
 * 横版 开屏页
 */
public class LandSplashHotStartActivity extends LandSplashActivity {

    @Override
    public void goMainActivity() {
        finish();
    }
}
