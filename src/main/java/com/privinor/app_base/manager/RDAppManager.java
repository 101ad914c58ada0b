/*
 * Base for the manager the game talks to. init stores the activity in the static mActivity, which
 * other classes read, and subclasses supply video, privacy, exit and lifecycle handling. The
 * native ad calls only log here unless overridden. sendSdkNotice routes JSON notices by type, and
 * the static push methods call the game's script through the Cocos bridge.
 */
package com.privinor.app_base.manager;

import android.app.Activity;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.example.lib_umeng.UmengManager;
import com.privinor.app_base.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the game calls: ads, privacy, exit and notices; results go back to the game's script.
 */
public abstract class RDAppManager {
    /**
     * The last activity passed to init, or null before any init; GamePayBase.exitApp reads it.
     */
    public static Activity mActivity;

    public void init(Activity activity) {
        mActivity = activity;
    }

    public abstract void showVideo();

    public void showNativeInsertAd(JSONObject param) {
        LogUtils.d("showNativeInsertAd " + param);
    }

    public void showNativeBanner(JSONObject param) {
        LogUtils.d("showNativeBanner " + param);
    }

    public void hideNativeBanner(JSONObject param) {
        LogUtils.d("hideNativeBanner " + param);
    }

    public abstract void openPrivacyPolicy();

    public abstract void exitApp();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onDestroy();

    /**
     * A notice from the game or the shell: type 10002 shows an interstitial, 10010 goes to
     * analytics.
     */
    public void sendSdkNotice(String json) {
        LogUtils.d("sendSdkNotice " + json);
        try {
            JSONObject notice = new JSONObject(json);
            // optInt gives 0 for a missing or non-numeric type, so such a notice, like any
            // unmatched type, is only logged.
            int type = notice.optInt("type");
            if (type == 10002) {
                showNativeInsertAd(notice);
            } else if (type == 10010) {
                UmengManager.getInstance().doSomething(notice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "0" after a reward, "1" otherwise.
     */
    public static void pushVideoResult(String result) {
        // JSONObject.quote turns the text into one quoted string argument, e.g. videoResult("0").
        CocosJavascriptJavaBridge.evalString("window.RDAppManager.videoResult(" + JSONObject.quote(result) + ")");
    }

    public static void pushData(String data) {
        CocosJavascriptJavaBridge.evalString("window.RDAppManager.pushData(" + JSONObject.quote(data) + ")");
    }
}
