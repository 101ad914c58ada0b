package com.privinor.app_base.manager;

import android.app.Application;

import com.privinor.app_base.config.SdkConfig;
import com.privinor.app_base.log.LogUtils;

/**
 * The GalleFen data switches: isOpen turns the extra ads on, and splashWakeDelay is how long
 * (ms) the app must stay in the background before a hot start shows the splash again. No GalleFen
 * data server can be had here, so init takes them from the run's settings.
 */
public class GalleFenDataSdk {
    public static boolean isOpen = false;
    /**
     * 30 * 1000 = 30000 ms, also the value init keeps when no setting is given.
     */
    public static long splashWakeDelay = 30 * 1000;

    private static GalleFenDataSdk mInstance;

    public static GalleFenDataSdk getInstance() {
        if (mInstance == null) {
            mInstance = new GalleFenDataSdk();
        }
        return mInstance;
    }

    public void init(Application application) {
        // True only when the system property gallefen.open is the text true, in any case; missing
        // or anything else gives false.
        isOpen = Boolean.getBoolean("gallefen.open");
        // A missing or non-numeric property gives 30000 ms.
        splashWakeDelay = Long.getLong("gallefen.splashWakeDelay", 30 * 1000);
        LogUtils.d("GalleFenDataSdk init " + application.getPackageName() + " " + SdkConfig.GALLEFEN_APP_ID + "_" + SdkConfig.GALLEFEN_PLAT_ID
                + " isOpen " + isOpen + " splashWakeDelay " + splashWakeDelay);
    }
}
