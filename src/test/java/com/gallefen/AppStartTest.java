package com.gallefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.cocos.game.AppActivity;
import com.gallefen.activity.LandSplashActivity;
import com.gallefen.activity.LandSplashHotStartActivity;
import com.gallefen.activity.SplashActivity;
import com.gallefen.activity.SplashHotStartActivity;
import com.gallefen.application.GameSDKApplication;
import com.privinor.app_base.config.SdkConfig;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The application start, the splash screens and the hot-start splash.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * getNextStartedActivity also takes the intent off the queue, so a second call sees only a
     * later start; null when nothing was started.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void applicationReadsTheConfigAndPreInitsAnalytics() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameSDKApplication);
        assertEquals("gallefen_app_key", SdkConfig.APP_KEY);
        assertEquals("1002", SdkConfig.INSERT_VIDEO_AD_ID);
        assertArrayEquals(new String[]{"1006", "1007"}, SdkConfig.NATIVE_AD_ID);
        assertEquals(1050, SdkConfig.GALLEFEN_PLAT_ID);
        assertEquals("privacy_policy.txt", SdkConfig.PRIVATE_FILE);
        assertEquals("um_app_id", UMConfigure.appKey);
        assertEquals("GalleFen", UMConfigure.channel);
    }

    private static void readConfig(AssetManager assets) {
        // Wraps the application with only getAssets swapped, so initSdkConfig reads the given
        // assets.
        SdkConfig.initSdkConfig(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    @Test
    public void aMissingConfigFileOrKeyKeepsTheDefaults() throws Exception {
        // Set first so it can be seen that assets without the config file leave the value as it
        // was.
        SdkConfig.APP_KEY = "kept";
        readConfig(Resources.getSystem().getAssets());
        assertEquals("kept", SdkConfig.APP_KEY);

        File apk = File.createTempFile("config", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/GalleFenConfig.properties"));
            // APP_KEY changes, while the empty GALLEFEN_PLAT_ID and the absent NATIVE_AD_ID must
            // both keep their defaults.
            zip.write("APP_KEY=other\nGALLEFEN_PLAT_ID=\n".getBytes(StandardCharsets.UTF_8));
        }
        // The AssetManager constructor and addAssetPath are hidden from apps, so reflection builds
        // one over the temporary APK.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        readConfig(assets);
        assertEquals("other", SdkConfig.APP_KEY);
        assertArrayEquals(new String[]{"1006", "1007"}, SdkConfig.NATIVE_AD_ID);
        assertEquals(1050, SdkConfig.GALLEFEN_PLAT_ID);
    }

    @Test
    public void bothSplashesMoveOnToTheGameActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AppActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        LandSplashActivity land = Robolectric.buildActivity(LandSplashActivity.class).setup().get();
        assertEquals(AppActivity.class.getName(), next(land));
    }

    @Test
    public void hotStartOpensTheSplashAfterTheWakeDelayButNotTheFirstTime() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Even with a delay of -1, the first return opens no splash.
        GalleFenDataSdk.splashWakeDelay = -1;
        game.pause().stop().restart().resume();
        assertNull(next(game.get()));

        // A one-hour delay, 60 * 60 * 1000 ms, is not reached by an instant trip to the
        // background, so again no splash.
        GalleFenDataSdk.splashWakeDelay = 60 * 60 * 1000;
        game.pause().stop().restart().resume();
        assertNull(next(game.get()));

        // The delay now comes through the system property and init, and this time the splash
        // opens.
        System.setProperty("gallefen.splashWakeDelay", "-1");
        GalleFenDataSdk.getInstance().init(RuntimeEnvironment.getApplication());
        game.pause().stop().restart().resume();
        assertEquals(SplashHotStartActivity.class.getName(), next(game.get()));

        // With isOpen on, the hot-start splash logs one interstitial event and finishes without
        // starting anything.
        GalleFenDataSdk.isOpen = true;
        MobclickAgent.events.clear();
        ActivityController<SplashHotStartActivity> hot = Robolectric.buildActivity(SplashHotStartActivity.class).setup();
        assertTrue(hot.get().isFinishing());
        assertNull(next(hot.get()));
        assertEquals(Collections.singletonList("custom_screen_inter {triggeringMode=开屏广告}"), MobclickAgent.events);
        // Reset so later checks run with the extra ads off.
        GalleFenDataSdk.isOpen = false;
        hot.pause().stop().destroy();

        // In landscape, the landscape hot-start splash opens instead.
        RuntimeEnvironment.setQualifiers("+land");
        game.pause().stop().restart().resume();
        assertEquals(LandSplashHotStartActivity.class.getName(), next(game.get()));
        // The property is cleared and init run again, so other tests get the default delay back.
        System.clearProperty("gallefen.splashWakeDelay");
        GalleFenDataSdk.getInstance().init(RuntimeEnvironment.getApplication());
    }
}
