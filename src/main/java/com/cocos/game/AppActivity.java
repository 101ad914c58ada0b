/*
 * Hosts the game in an empty FrameLayout and passes the activity's lifecycle on to three SDK
 * managers. All three are set up in onCreate. GameSdkManager is then called at start, resume,
 * pause, stop and destroy. AudioManager and UmengManager hear only resume and pause.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.example.lib_umeng.UmengManager;
import com.gallefen.manager.GameSdkManager;
import com.privinor.app_base.audio.AudioManager;
import com.privinor.app_base.config.SdkConfig;

/**
 * The game's main activity: the engine draws into its content, and it drives the SDK managers.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each override calls super first, because Android requires the super call in lifecycle
        // methods and throws when it is missing.
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // The managers start after the content view is set, with GameSdkManager first.
        // UmengManager takes its app id and channel from SdkConfig.
        GameSdkManager.getInstance().init(this);
        AudioManager.getInstance().init(this);
        UmengManager.getInstance().initSdk(this, SdkConfig.UM_APP_ID, SdkConfig.CHANNEL_NAME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameSdkManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSdkManager.getInstance().onResume();
        AudioManager.getInstance().onResume();
        UmengManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSdkManager.getInstance().onPause();
        AudioManager.getInstance().onPause();
        UmengManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSdkManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameSdkManager.getInstance().onDestroy();
    }
}
