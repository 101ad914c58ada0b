package com.privinor.app_base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cocos.game.AppActivity;

/**
 * Portrait splash: fetches its ad, then goes on to the game's main activity.
 */
public abstract class SplashActivityBase extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchSplashAd();
    }

    /**
     * The subclass must call goMainActivity when the ad is done, or the splash stays up.
     */
    public abstract void fetchSplashAd();

    public void goMainActivity() {
        startActivity(new Intent(this, AppActivity.class));
        // Finished so that going back from the game does not return to the splash.
        finish();
    }
}
