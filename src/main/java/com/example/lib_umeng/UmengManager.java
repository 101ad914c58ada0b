/*
 * Wraps Umeng analytics: initSdk stores the activity and configures the SDK, onResume and onPause
 * forward session events, and doSomething turns a JSON command into a custom, stage or pay event.
 * Every event call uses the static mActivity, so initSdk must run before any other method.
 * doSomething copies the info object into a string map and picks the event by subType, while
 * stageStart, stageEnd and pay build their own maps under fixed event names.
 */
package com.example.lib_umeng;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengManager {

    private static UmengManager mInstance;
    private static final String TAG = "TDManager";
    /**
     * These are Integer objects; comparing them with the int subType in doSomething unboxes them,
     * so each test compares values.
     */
    private static  Integer  STATIC_TYPE_CUSTOMTER = 0;
    private static  Integer  STATIC_TYPE_STARTLEVEL = 1;
    private static  Integer  STATIC_TYPE_COMPLETELEVEL = 2;
    private static  Integer  STATIC_TYPE_PAY = 3;

    /**
     * Static and set only by initSdk; it stays null until then.
     */
    private static Activity mActivity = null;

    public static UmengManager getInstance() {
        if (mInstance == null) {
            mInstance = new UmengManager();
        }
        return mInstance;
    }

    public void initSdk(Activity activity, String projectId, String appId) {

        mActivity = activity;
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(activity, projectId, appId,
                UMConfigure.DEVICE_TYPE_PHONE, "");

        // 30 * 1000 = 30000 ms, so a return within 30 seconds of leaving continues the same
        // session.
        MobclickAgent.setSessionContinueMillis(30 * 1000);
        // 选用LEGACY_AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);

    }

    public void onResume() {
        System.out.println("TDnResume");
        MobclickAgent.onResume(mActivity);
    }

    public void onPause() {
        System.out.println("TDonPause");
        MobclickAgent.onPause(mActivity);
    }

    public void doSomething(JSONObject param) throws JSONException {

        // A missing subType defaults to 0, the custom event. param must carry an info object,
        // since its keys are read below.
        int subType = param.optInt("subType", 0);
        Map<String, String> map = new HashMap<>();

        JSONObject infoParams = param.optJSONObject("info");

        //1:  迭代出所有的 json 的键并解析 ，放入 map 中
        Iterator<String> it = infoParams.keys();
        while (it.hasNext()) {
            String key = it.next();
            // optString turns each value into text, so {"level":3} becomes level="3".
            map.put(key, infoParams.optString(key));
        }

        String eventId = param.optString("eventId");
        if (subType == STATIC_TYPE_CUSTOMTER) {
            MobclickAgent.onEvent(mActivity, eventId, map); //自定义事件
        } else if (subType == STATIC_TYPE_STARTLEVEL) {
            stageStart(map.get("stageId"));
        } else if (subType == STATIC_TYPE_COMPLETELEVEL) {
            // The info key "event" becomes the status, so
            // {"subType":2,"info":{"stageId":"5","event":"complete"}} sends stageEndSuccess with
            // stage="5".
            stageEnd(map.get("stageId"), map.get("event"));
        } else if (subType == STATIC_TYPE_PAY) {
            // Pay fields come from param itself, not from info; getDouble and getInt throw
            // JSONException when one is missing. Example:
            // {"subType":3,"money":6,"coin":60,"source":1,"info":{}} calls pay(6.0, 60.0, 1),
            // which stores money="6.0", coin="60.0" and source="1". Other subType values send
            // nothing.
            pay(param.getDouble("money"), param.getDouble("coin"), param.getInt("source"));
        }
    }

    public void stageStart(String stageId){
        Map<String, String> map = new HashMap<>();
        map.put("stage", stageId);
        MobclickAgent.onEvent(mActivity, "stageStart", map);
    }

    public void stageEnd(String stageId, String status){
        Map<String, String> map = new HashMap<>();
        map.put("stage", stageId);
        // Only the exact status "complete" counts as success. Any other status, or none, reports
        // stageEndFail.
        if("complete".equals(status))
            MobclickAgent.onEvent(mActivity, "stageEndSuccess", map);
        else MobclickAgent.onEvent(mActivity, "stageEndFail", map);
    }

    public  void pay(double money, double coin, int source){
        Map<String, String> map = new HashMap<>();
        map.put("money", String.valueOf(money));
        map.put("coin", String.valueOf(coin));
        map.put("source", String.valueOf(source));
        MobclickAgent.onEvent(mActivity, "pay", map);
    }
}
