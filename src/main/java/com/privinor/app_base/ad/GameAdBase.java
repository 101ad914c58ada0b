/*
 * Base class for ad integrations. init builds an empty FrameLayout and adds it to the activity's
 * WindowManager as its own full-width window, anchored to the bottom, so ad content can sit over
 * the game. The show and hide methods have empty bodies here. The two video callbacks report the
 * outcome through RDAppManager as a string: "0" for a reward and "1" for a failure.
 */
package com.privinor.app_base.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.privinor.app_base.config.AD_TYPE;
import com.privinor.app_base.manager.RDAppManager;

import org.json.JSONObject;

public abstract class GameAdBase extends GameBase {
    protected FrameLayout mCurrentBanner;
    public WindowManager.LayoutParams params;
    public ViewManager mWindowManager;
    protected Activity mActivity;

    @Override
    public void init(Activity act) {
        mCurrentBanner = new FrameLayout(act);
        mCurrentBanner.setLayerType(View.LAYER_TYPE_NONE, null);
        params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // WRAP_CONTENT makes the window only as tall as what is put in the container, so it covers
        // a strip at the bottom rather than the whole screen.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // FLAG_NOT_FOCUSABLE: the banner window never takes key focus away from the game.
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // layoutInDisplayCutoutMode exists only from API 28, so older devices skip this assignment
        // and keep the default cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // A translucent pixel format lets the window's empty areas show the game underneath.
        params.format = PixelFormat.TRANSLUCENT;
        mWindowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mCurrentBanner, params);
        mActivity = act;
    }

    public void showBannerAd(AD_TYPE type) {
    }


    public void showInsertAd(JSONObject style) {
    }

    public void showVideoAd() {
    }

    public void hideBannerAd() {
    }

    /**
     * 激励视频回调方法
     */
    public void onVideoRewardCallBack() {
        // A granted reward is reported as "0"; onVideoFailCallBack reports "1" the same way.
        RDAppManager.pushVideoResult(0 + "");
    }

    public void onVideoFailCallBack() {
        RDAppManager.pushVideoResult(1 + "");
    }

}
