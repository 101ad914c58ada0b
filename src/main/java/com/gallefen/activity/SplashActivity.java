/*
 * Portrait splash screen that shows no ad of its own: it goes to the main activity and then sends
 * GameSdkManager a notice of type 10002 whose param.type is 4.
 */
package com.gallefen.activity;

import com.gallefen.manager.GameSdkManager;
import com.privinor.app_base.activity.SplashActivityBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竖版 开屏页
 */
public class SplashActivity extends SplashActivityBase {
    private static final String TAG = "SplashActivity";


    @Override
    public void fetchSplashAd() {

        goMainActivity();

        JSONObject showSpalshData = new JSONObject();
        try {
            showSpalshData.put("type", 10002);
            JSONObject param = new JSONObject();
            // Type 4 is the value AdSdkManager.showInsertAd treats as the splash cover.
            param.put("type", 4);
            showSpalshData.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameSdkManager.getInstance().sendSdkNotice(showSpalshData.toString());
    }

}
