/*
 * Portrait hot-start splash: goMainActivity only finishes it, and the inherited fetchSplashAd
 * still sends its notice.
 */
package com.gallefen.activity;

/**
 * 竖版 开屏热启动页
 */
public class SplashHotStartActivity extends SplashActivity {

    @Override
    public void goMainActivity() {
        finish();
    }
}
