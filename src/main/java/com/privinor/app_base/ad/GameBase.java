package com.privinor.app_base.ad;

import android.app.Activity;

/**
 * A game-side manager driven by the main activity's lifecycle.
 */
public abstract class GameBase {
    /**
     * Each call follows the main activity's callback of the same name.
     */
    public abstract void init(Activity activity);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onDestroy();
}
