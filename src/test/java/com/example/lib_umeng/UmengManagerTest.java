/*
 * Robolectric test that initializes UmengManager with an activity and a key. It then checks what
 * each call records in the MobclickAgent.events list. setUp clears that list after init, so each
 * test sees only its own events.
 */
package com.example.lib_umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * Analytics through Umeng.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengManagerTest {
    private final UmengManager umeng = UmengManager.getInstance();

    @Before
    public void setUp() {
        umeng.initSdk(Robolectric.buildActivity(Activity.class).get(), "um_key", "GalleFen");
        MobclickAgent.events.clear();
    }

    @Test
    public void initResumePauseAndEachSubType() throws JSONException {
        // The initSdk call in setUp must have configured UMConfigure with the given key.
        assertTrue(UMConfigure.initialized);
        assertEquals("um_key", UMConfigure.appKey);
        umeng.onResume();
        umeng.onPause();
        // subType 0 sends the eventId with its info. subType 1 starts a stage. subType 2 ends a
        // stage, counting it as a success only when event is complete, so fail or a missing event
        // counts as a failure. subType 3 sends pay with money, coin and source as numbers. subType
        // 9 sends nothing.
        umeng.doSomething(new JSONObject("{\"subType\":0,\"eventId\":\"open_shop\",\"info\":{\"from\":\"menu\"}}"));
        umeng.doSomething(new JSONObject("{\"subType\":1,\"info\":{\"stageId\":\"7\"}}"));
        umeng.doSomething(new JSONObject("{\"subType\":2,\"info\":{\"stageId\":\"7\",\"event\":\"complete\"}}"));
        umeng.doSomething(new JSONObject("{\"subType\":2,\"info\":{\"stageId\":\"8\",\"event\":\"fail\"}}"));
        umeng.doSomething(new JSONObject("{\"subType\":2,\"info\":{\"stageId\":\"9\"}}"));
        umeng.doSomething(new JSONObject("{\"subType\":3,\"money\":6,\"coin\":60,\"source\":2,\"info\":{}}"));
        umeng.doSomething(new JSONObject("{\"subType\":9,\"info\":{}}"));
        assertEquals(Arrays.asList("onResume", "onPause", "open_shop {from=menu}", "stageStart {stage=7}",
                "stageEndSuccess {stage=7}", "stageEndFail {stage=8}",
                "stageEndFail {stage=9}", "pay {coin=60.0, money=6.0, source=2}"), MobclickAgent.events);
    }

    @Test
    public void payNoticeWithoutItsFieldsSendsNothing() {
        // The pay notice lacks coin and source, so it throws JSONException, and the next assert
        // confirms nothing was recorded.
        assertThrows(JSONException.class, () -> umeng.doSomething(new JSONObject("{\"subType\":3,\"money\":6,\"info\":{}}")));
        assertEquals(Collections.emptyList(), MobclickAgent.events);
    }
}
