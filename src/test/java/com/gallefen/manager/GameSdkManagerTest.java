/*
 * Builds a real AppActivity for each test and drives the shared GameSdkManager singleton. Effects
 * are checked through two recorded lists: MobclickAgent.events for analytics and
 * CocosJavascriptJavaBridge.handed for script calls. setUp closes the open switch and lets videos
 * play to the end. It clears both lists only after the activity's own startup has run.
 */
package com.gallefen.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.meta.android.mpg.cm.MetaAdApi;
import com.privinor.app_base.activity.PrivacyActivity;
import com.privinor.app_base.ad.GameAdBase;
import com.privinor.app_base.config.SdkConfig;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.privinor.app_base.manager.RDAppManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/**
 * What AppActivity's GameSdkManager does for the game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkManagerTest {
    private ActivityController<AppActivity> controller;
    private GameSdkManager manager;

    @Before
    public void setUp() {
        // isOpen is static and startup reads it, so it is reset before the activity is built.
        GalleFenDataSdk.isOpen = false;
        MetaAdApi.watchVideosToEnd = true;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        manager = GameSdkManager.getInstance();
        MobclickAgent.events.clear();
        CocosJavascriptJavaBridge.handed.clear();
    }

    private static JSONObject insert(int type) throws JSONException {
        // Wraps an ad type in a 10002 notice, e.g. insert(3) gives
        // {"type":10002,"param":{"type":3}}.
        return new JSONObject("{\"type\":10002,\"param\":{\"type\":" + type + "}}");
    }

    private static String videoResult(String result) {
        return "window.RDAppManager.videoResult(\"" + result + "\")";
    }

    @Test
    public void appActivityInitsTheManagersAndForwardsItsLifecycle() {
        // Startup must have wired both sub-managers and stored the activity in
        // RDAppManager.mActivity; pausing the activity forwards onPause to analytics.
        assertNotNull(manager.GameAdSdk());
        assertNotNull(manager.GamePaySdk());
        assertSame(controller.get(), RDAppManager.mActivity);
        controller.pause();
        assertEquals(Collections.singletonList("onPause"), MobclickAgent.events);
    }

    @Test
    public void startupVideoPlaysOnlyWhenOpen() {
        GalleFenDataSdk.isOpen = true;
        // create() alone is enough: with the switch open, startup logs one screen interstitial.
        Robolectric.buildActivity(AppActivity.class).create();
        assertEquals(Collections.singletonList("custom_screen_inter {triggeringMode=开屏广告}"), MobclickAgent.events);
    }

    @Test
    public void interstitialsFollowTheTypeAndTheOpenSwitch() throws JSONException {
        // With the switch closed, only one of types 1 to 5 produces an event.
        for (int type : new int[]{1, 2, 3, 4, 5}) {
            manager.showNativeInsertAd(insert(type));
        }
        assertEquals(Collections.singletonList("custom_screen_inter {triggeringMode=结束游戏}"), MobclickAgent.events);

        MobclickAgent.events.clear();
        GalleFenDataSdk.isOpen = true;
        // With the switch open, types 2 to 5 produce three events between them: two screen
        // interstitials and one picture interstitial.
        for (int type : new int[]{2, 3, 4, 5}) {
            manager.showNativeInsertAd(insert(type));
        }
        assertEquals(Arrays.asList("custom_screen_inter {triggeringMode=开始游戏}",
                "custom_screen_inter {triggeringMode=开屏广告}", "custom_pic_inter {triggeringMode=二级弹窗}"), MobclickAgent.events);
    }

    @Test
    public void rewardedVideoPushesZeroOnlyAfterAReward() {
        manager.showVideo();
        assertEquals(Collections.singletonList(videoResult("0")), CocosJavascriptJavaBridge.handed);

        CocosJavascriptJavaBridge.handed.clear();
        MetaAdApi.watchVideosToEnd = false;
        manager.showVideo();
        // A video left unfinished pushes "1" twice for a single showVideo call.
        assertEquals(Arrays.asList(videoResult("1"), videoResult("1")), CocosJavascriptJavaBridge.handed);

        CocosJavascriptJavaBridge.handed.clear();
        // With this ad id, showVideo pushes a single "1".
        SdkConfig.VIDEO_AD_ID = "0";
        manager.showVideo();
        assertEquals(Collections.singletonList(videoResult("1")), CocosJavascriptJavaBridge.handed);
    }

    @Test
    public void bannerShowsInTheBannerWindowAndHidesOnlyWhenClosed() throws Exception {
        // Reflection reads GameAdBase's private mCurrentBanner container so its children can be
        // inspected.
        Field field = GameAdBase.class.getDeclaredField("mCurrentBanner");
        field.setAccessible(true);
        FrameLayout banner = (FrameLayout) field.get(manager.GameAdSdk());
        manager.showNativeBanner(new JSONObject());
        assertEquals("AD", ((TextView) banner.getChildAt(0)).getText().toString());

        GalleFenDataSdk.isOpen = true;
        // With the switch open, hide keeps the banner's one child; the banner is emptied only when
        // the switch is closed.
        manager.hideNativeBanner(new JSONObject());
        assertEquals(1, banner.getChildCount());
        GalleFenDataSdk.isOpen = false;
        manager.hideNativeBanner(new JSONObject());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void noticesGoToTheInterstitialOrToAnalytics() {
        manager.sendSdkNotice("{\"type\":10002,\"param\":{\"type\":1}}");
        // The 10010 notice reaches UmengManager.doSomething, where subType 0 logs the eventId with
        // its info.
        manager.sendSdkNotice("{\"type\":10010,\"subType\":0,\"eventId\":\"level_gift\",\"info\":{\"level\":3}}");
        // Type 10003 matches neither routed type and adds no event, so the list holds two events.
        manager.sendSdkNotice("{\"type\":10003}");
        assertEquals(Arrays.asList("custom_screen_inter {triggeringMode=结束游戏}", "level_gift {level=3}"), MobclickAgent.events);
    }

    @Test
    public void privacyPolicyShowsTheConfiguredFile() {
        manager.openPrivacyPolicy();
        // The intent started from the game activity is replayed to build PrivacyActivity.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        ViewGroup content = privacy.findViewById(android.R.id.content);
        // The content root's first child is the ScrollView, and the ScrollView's child is the
        // TextView.
        TextView text = (TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("隐私政策"));
    }

    @Test
    public void exitEndsTheGameActivityAndTheProcess() {
        // Clears previously recorded kills, so the check sees only the kill from this exitApp.
        ShadowProcess.clearKilledProcesses();
        manager.exitApp();
        assertTrue(controller.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
