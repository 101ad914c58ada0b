/*
 * Plays MP3 tracks from the app's external "music" files directory. It keeps one prepared
 * MediaPlayer per file name in a cache and tracks a single current track. Static methods that take
 * and return Strings, with JSON text for play and resume, forward to a singleton created on first
 * use. init must run before any load, because getStoragePath reads the Activity that init stores.
 * An empty file name stands for the current track in stop, pause and the getters. play stops the
 * current track before starting another, and onPause/onResume save and restore its position across
 * backgrounding.
 */
package com.privinor.app_base.audio;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import com.privinor.app_base.log.LogUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioManager {


    /**
     * Static, so the Activity passed to init is shared by the singleton and by the static
     * getStoragePath.
     */
    private static Activity mainActive;

    private static AudioManager mInstace;
    /**
     * Keyed by the file name without the ".mp3" suffix. A player is added only after it has
     * prepared successfully.
     */
    private HashMap<String, MediaPlayer> mediaPLayers = new HashMap<String, MediaPlayer>();
    private MediaPlayer currentMedia = null;
    /**
     * -1 means no position is saved. onPause sets it, and onResume consumes it and resets it to
     * -1.
     */
    private int pausedPosition = -1;

    //使用单例模式
    public static AudioManager getInstance() {
        if (mInstace == null) {
            mInstace = new AudioManager();
        }
        return mInstace;
    }

    public AudioManager() {

    }

    // 初始化音频管理类
    public void init(Activity act) {
        mainActive = act;
    }

    public Context getContext() {
        return mainActive;
    }


    /**
     * 加载音频文件
     *
     * @param fileName 文件名称，不带后缀，加载时自动补上 .mp3
     *                 文件从外部存储的 music 目录中读取
     */
    //加载音乐
    public MediaPlayer loadMusic(final String fileName) {
        String dir = AudioManager.getStoragePath("");
        // For example, fileName "BGM_map_normal" reads "<external files
        // dir>/music/BGM_map_normal.mp3".
        String fullPath = dir + fileName + ".mp3";
        System.out.println("存储路径===" + fullPath);
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(fullPath);// 设置数据源
            // prepare() is synchronous, so the caller waits until the file is ready to play.
            mp.prepare();// 准备
            this.mediaPLayers.put(fileName, mp);
        } catch (IOException e) {
            e.printStackTrace();
            // A player that failed to load is released and not cached, and null is returned to the
            // caller.
            mp.release();
            return null;
        }
        return mp;
    }

    /**
     * 播放本地存放的MP3文件
     *
     * @param object eg:
     *               {
     *               "startTime": undefined,
     *               "isLoop": false,
     *               "volume": 0,
     *               "fileName": "BGM_map_normal"
     *               }
     *               播放前会先停止当前正在播放的音乐
     */
    public void play(JSONObject object) {


        // optString returns an empty string when the key is absent, which ends the call at the
        // empty-name check below.
        String fileName = object.optString("fileName");
        double start = object.optDouble("startTime");//startTime传的是秒
        boolean isLoop = object.optBoolean("isLoop");//是否循环
        // optDouble gives NaN when startTime is missing, and Math.round(NaN) is 0, so playback
        // then starts at the beginning. 1.5 seconds becomes 1500 ms.
        int startTime = (int) Math.round(start * 1000);//s转ms
        // Volume is passed to the player as it is sent, whereas setMusicVolume expects a 0–100
        // value.
        float volume = (float) object.optDouble("volume", 0);//音量

        MediaPlayer mp = null;
        if (fileName == null || fileName.isEmpty()) {
            return;
        }

        // This runs before the cache lookup. Replaying the track that is already current therefore
        // stops and re-prepares it first, so the isPlaying check below passes and the track
        // restarts from startTime.
        this.stop("");//播放新的音乐的时候就把之前的停掉

        mp = mediaPLayers.get(fileName);
        if (mp == null) {

            /*
             * 载入音频文件，并缓存
             */
            mp = loadMusic(fileName);
        }

        // A file that failed to load gives no player and is not cached, so it is retried on the
        // next play.
        if (null != mp && !mp.isPlaying()) {
            mp.setLooping(isLoop);// 设置为循环播放
            mp.setVolume(volume, volume);//设置音量
            mp.seekTo(startTime);//设置开始播放的时间
            mp.start();// 开始播放
        }

        // Assigned even when loading failed, in which case there is no current track afterwards.
        currentMedia = mp;
    }

    /**
     * 停止音乐
     *
     * @param fileName 空字符串传递时，停止当前播放的音乐
     *                 传递对应的音乐名称时，停止该音乐
     */
    public void stop(String fileName) {

        if (!fileName.isEmpty()) {
            if (this.mediaPLayers.get(fileName) != null && this.mediaPLayers.get(fileName).isPlaying()) {
                this.mediaPLayers.get(fileName).stop();
                try {
                    // A MediaPlayer must be prepared again after stop() before it can seek or
                    // start. Re-preparing here keeps the cached player usable by a later play.
                    this.mediaPLayers.get(fileName).prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (currentMedia != null && currentMedia.isPlaying()) {
                currentMedia.stop();
                try {
                    currentMedia.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Clears the current track only when it is the one stopped.
        if (fileName.isEmpty() || this.mediaPLayers.get(fileName) == currentMedia) {
            currentMedia = null;
        }
    }

    //暂停音乐,文件名 传字符串空，暂停当前播放的音乐，传对应的音乐名称时，暂停该音乐
    public void pause(String fileName) {
        // Pausing leaves currentMedia unchanged, so resume can continue the current track
        // afterwards.
        if (!fileName.isEmpty()) {
            if (this.mediaPLayers.get(fileName) != null && this.mediaPLayers.get(fileName).isPlaying()) {
                this.mediaPLayers.get(fileName).pause();
            }
        } else {
            if (currentMedia != null && currentMedia.isPlaying()) {
                currentMedia.pause();
            }
        }

    }

    //继续，暂停后继续播放
    public void resume(JSONObject object) {
        // resume seeks to the given startTime, not to where the track was paused. A missing
        // startTime gives 0, and a missing volume gives 0.
        int startTime = (int) Math.round(object.optDouble("startTime") * 1000);//startTime传的是秒
        float volume = (float) object.optDouble("volume", 0);//音量

        //继续播放只针对当前的音乐
        if (currentMedia != null && !currentMedia.isPlaying()) {
            currentMedia.setVolume(volume, volume);//设置音量
            currentMedia.seekTo(startTime);//设置开始播放的时间
            currentMedia.start();
        }
    }


    //获取指定音乐，当前的播放的进度
    public int getMusicCurrentTime(String fileName) {
        // With an empty name and no current track, this falls through to a cache lookup of "",
        // which normally finds nothing and returns 0.
        if (fileName.isEmpty() && currentMedia != null) {
            return currentMedia.getCurrentPosition();
        }
        return this.mediaPLayers.get(fileName) != null ? this.mediaPLayers.get(fileName).getCurrentPosition() : 0;
    }


    //获取指定的音乐，是否在播放
    public boolean getMusicPlaying(String fileName) {
        if (fileName.isEmpty() && currentMedia != null) {
            return currentMedia.isPlaying();
        }
        return this.mediaPLayers.get(fileName) != null ? this.mediaPLayers.get(fileName).isPlaying() : false;
    }

    //获取 当前正在播放音乐的总时长
    public int getMusicDuration(String fileName) {
        if (fileName.isEmpty() && currentMedia != null) {
            return currentMedia.getDuration();
        }
        // MediaPlayer reports duration in milliseconds. The result is 0 when the name is not
        // cached.
        return this.mediaPLayers.get(fileName) != null ? this.mediaPLayers.get(fileName).getDuration() : 0;
    }


    // 设置背景音乐的音量
    public void setMusicVolume(float volume) {
        if (currentMedia != null) {
            // Input runs 0–100 and MediaPlayer takes 0.0–1.0, so 50 becomes 0.5. Only the current
            // track is affected.
            float vol = volume / 100;
            System.out.println("vol" + vol);
            currentMedia.setVolume(vol, vol);
        }
    }

    /**
     * 游戏进入后台，暂停背景音乐
     */
    public void onPause() {
        if (currentMedia != null && currentMedia.isPlaying()) {
            // A position is saved only if the track is still playing. A track already paused
            // through pause() is therefore not restarted by onResume.
            pausedPosition = currentMedia.getCurrentPosition();
            currentMedia.pause();
        }
    }

    /**
     * 游戏恢复后，继续播放背景音乐
     */
    public void onResume() {
        if (pausedPosition != -1 && currentMedia != null && !currentMedia.isPlaying()) {
            currentMedia.seekTo(pausedPosition);
            currentMedia.start();
            // Reset so that a second onResume without a new onPause does nothing.
            pausedPosition = -1;
        }
    }


    //获取保存音乐的路径
    public static String getStoragePath(String nullStr) {
        // The nullStr argument is not used. The path always ends in "/" so that a file name can be
        // appended directly.
        String str = mainActive.getExternalFilesDir("music").getPath() + "/";
        System.out.println("getStoragePath === js传入数据===" + str);
        return str;
    }


    public static String getDuration(String fileName) {
        int duration = getInstance().getMusicDuration(fileName);
        return String.valueOf(duration);
    }

    public static void setVolume(String volume) {
        // Float.valueOf throws NumberFormatException for non-numeric text, and that exception
        // reaches the caller.
        getInstance().setMusicVolume(Float.valueOf(volume));
    }


    public static String getCurrentTime(String fileName) {

        int time = getInstance().getMusicCurrentTime(fileName);
        return String.valueOf(time);
    }

    /**
     * 正在播放时返回 "0"，否则返回 "1"
     */
    public static String musicIsPlaying(String fileName) {
        // The encoding is inverted: "0" means playing and "1" means not playing, or not cached.
        int result = getInstance().getMusicPlaying(fileName) ? 0 : 1;
        return result + "";
    }


    public static void playByFileName(String fileName) {
        System.out.println("playByFileName==js传入数据===" + fileName);
        try {
            // The argument is JSON text despite its name. Malformed JSON is caught and printed,
            // and nothing plays.
            JSONObject object = new JSONObject(fileName);
            AudioManager.getInstance().play(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载音乐
     *
     * @param fileName 传入音乐的名称
     */
    public static void loadByPath(String fileName) {
        System.out.println("loadByPath==js传入数据===" + fileName);
        // Preloads into the cache, so a later play of this name skips loading. The returned player
        // is not used here.
        AudioManager.getInstance().loadMusic(fileName);
    }

    /**
     * 暂停音乐
     *
     * @param fileName 传入""时，暂停当前播放的音乐
     *                 传入 对应的音乐名称时，暂停该音乐
     */
    public static void pauseByFileName(String fileName) {
        System.out.println("pauseByFileName==js传入数据===" + fileName);
        AudioManager.getInstance().pause(fileName);
    }

    /**
     * 继续音乐
     */
    public static void resumeByFileName(String fileName) {
        System.out.println("resumeByFileName==js传入数据===" + fileName);
        try {
            JSONObject object = new JSONObject(fileName);
            AudioManager.getInstance().resume(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 停止音乐
     *
     * @param fileName 传入""时，停止当前播放的音乐
     *                 传入 对应的音乐名称时，停止该音乐
     */
    public static void stopByFileName(String fileName) {
        System.out.println("stopByFileName==js传入数据===" + fileName);
        AudioManager.getInstance().stop(fileName);
    }


    public static String test(String text) {
        LogUtils.d("开始111测试=====" + text);
        // Returns its input unchanged after logging it.
        return text;
    }


}
