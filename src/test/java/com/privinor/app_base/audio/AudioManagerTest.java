/*
 * Robolectric tests of AudioManager's static bridge, whose arguments and results are strings or
 * JSON strings, using ShadowMediaPlayer in place of real playback. setUp builds AppActivity and
 * registers a 90000 ms track for bgm and click at the path AudioManager builds. The assertions
 * expect musicIsPlaying to give "0" while music plays and "1" when it does not. An empty name
 * targets the current music.
 */
package com.privinor.app_base.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Music through AudioManager's static bridge, paused and resumed with the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        for (String name : new String[]{"bgm", "click"}) {
            // MediaInfo(90000, 0) gives a 90000 ms duration with no preparation delay. The data
            // source must match getStoragePath("") + name + ".mp3", or the shadow has no info for
            // it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AudioManager.getStoragePath("") + name + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(90000, 0));
        }
    }

    @Test
    public void bridgePlaysPausesResumesAndStops() {
        AudioManager.loadByPath("click");
        // startTime is in seconds: 1.5 is expected to come back from getCurrentTime as "1500"
        // milliseconds.
        AudioManager.playByFileName("{\"fileName\":\"bgm\",\"isLoop\":true,\"volume\":1,\"startTime\":1.5}");
        // Idling runs playback work that is posted to the main looper before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", AudioManager.musicIsPlaying(""));
        assertEquals("1", AudioManager.musicIsPlaying("click"));
        assertEquals("90000", AudioManager.getDuration(""));
        assertEquals("1500", AudioManager.getCurrentTime("bgm"));
        AudioManager.setVolume("50");

        // Pausing "click", which was only loaded, is expected to leave bgm playing. Only the empty
        // name pauses it.
        AudioManager.pauseByFileName("click");
        assertEquals("0", AudioManager.musicIsPlaying("bgm"));
        AudioManager.pauseByFileName("");
        assertEquals("1", AudioManager.musicIsPlaying("bgm"));
        // Resuming with startTime 2 is expected to seek to "2000" ms.
        AudioManager.resumeByFileName("{\"startTime\":2,\"volume\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", AudioManager.musicIsPlaying(""));
        assertEquals("2000", AudioManager.getCurrentTime(""));
        AudioManager.stopByFileName("click");
        assertEquals("0", AudioManager.musicIsPlaying(""));

        // After bgm stops, the music is reported as not playing and its duration as "0".
        AudioManager.stopByFileName("bgm");
        assertEquals("1", AudioManager.musicIsPlaying("bgm"));
        assertEquals("0", AudioManager.getDuration(""));
    }

    @Test
    public void activityPauseAndResumeCarryTheMusic() {
        AudioManager.playByFileName("{\"fileName\":\"bgm\",\"volume\":1}");
        // Pausing the activity is expected to pause the music, and resuming it to restart
        // playback.
        controller.pause();
        assertEquals("1", AudioManager.musicIsPlaying(""));
        controller.resume();
        assertEquals("0", AudioManager.musicIsPlaying(""));
    }
}
