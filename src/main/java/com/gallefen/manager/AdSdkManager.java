/*
 * Ad layer over the MetaAdApi SDK: showInsertAd picks a kind of interstitial from a type code,
 * showVideoInter and showInter play a video or picture interstitial and send a notice when it
 * shows, showVideoAd plays a rewarded video and reports the outcome through
 * RDAppManager.pushVideoResult, and showBannerAd and hideBannerAd manage the banner. Ad slot ids
 * come from SdkConfig strings parsed with Integer.valueOf, so each must hold a number. The
 * lifecycle hooks are empty.
 */
package com.gallefen.manager;

import android.app.Activity;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.privinor.app_base.ad.GameAdBase;
import com.privinor.app_base.config.AD_TYPE;
import com.privinor.app_base.config.SdkConfig;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.privinor.app_base.manager.RDAppManager;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSdkManager extends GameAdBase {
    public boolean isBannerAddToWindow = false;

    private long mainInterShowTime = new Date().getTime();
    /**
     * bannerIsShow is true between the banner's onAdShow and onAdClose; bannerShowTime holds the
     * time in ms of the last show.
     */
    private long bannerShowTime = 0;
    /**
     * Reset by each showVideoAd, set by onAdReward and read by onAdClose to choose the result
     * code.
     */
    private boolean isVideoComplete = false; //用来确认视屏播放完成
    private int closeTimes = 0;
    private boolean bannerIsShow = false;


    @Override
    public void init(Activity activity) {
        super.init(activity);
    }


    @Override
    public void showInsertAd(JSONObject param) {

        // param must contain a "param" object. Type 1 always plays a video interstitial. Type 3
        // shows nothing. Types 2, 4 and any other value show only when GalleFenDataSdk.isOpen is
        // true.
        int type = param.optJSONObject("param").optInt("type", 0);
        // Example: {"param":{"type":2}} plays the video interstitial with action "开始游戏" only when
        // isOpen is true; {"param":{"type":7}} shows the picture interstitial under the same
        // condition.
        if (type == 1) {
            System.out.println("结束游戏========");
            showVideoInter("结束游戏");
        } else if (type == 2) {
            if (!GalleFenDataSdk.isOpen) {
                return;
            }
            showVideoInter("开始游戏");
        } else if (type == 3) { // 不展示插屏

        } else if (type == 4) { // 开屏封面
            if (!GalleFenDataSdk.isOpen) {
                return;
            }
            showVideoInter("开屏广告");
        } else {
            if (!GalleFenDataSdk.isOpen) {
                return;
            }
            showInter();
        }
    }

    /**
     * action becomes info.triggeringMode of the notice sent when the ad shows; reward, failure,
     * click and close do nothing.
     */
    public void showVideoInter(String action) {

        System.out.println("全屏播放开始========");

        MetaAdApi.get().showVideoAd(Integer.valueOf(SdkConfig.INSERT_VIDEO_AD_ID), new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdReward() {

            }

            @Override
            public void onAdShow() {
                // The notice has subType 0, an eventId and an info object, the shape that
                // UmengManager.doSomething reads as a custom event.
                JSONObject notice = new JSONObject();
                try {
                    notice.put("type", 10010);
                    notice.put("subType", 0);
                    notice.put("eventId", "custom_screen_inter");
                    JSONObject info = new JSONObject();
                    info.put("triggeringMode", action);
                    notice.put("info", info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GameSdkManager.getInstance().sendSdkNotice(notice.toString());
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose(Boolean interactive) {
            }

            @Override
            public void onAdClickSkip() {
            }

            @Override
            public void onAdClose() {
            }
        });
    }

    /**
     * Sends the same notice as showVideoInter, but with eventId custom_pic_inter and a fixed
     * triggeringMode; a failed show is only printed.
     */
    public void showInter() {
        MetaAdApi.get().showInterstitialAd(Integer.valueOf(SdkConfig.INSERT_AD_ID), new IAdCallback() {
            @Override
            public void onAdShow() {
                JSONObject notice = new JSONObject();
                try {
                    notice.put("type", 10010);
                    notice.put("subType", 0);
                    notice.put("eventId", "custom_pic_inter");
                    JSONObject info = new JSONObject();
                    info.put("triggeringMode", "二级弹窗");
                    notice.put("info", info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GameSdkManager.getInstance().sendSdkNotice(notice.toString());
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                System.out.println("插屏广告展示失败========" + code + msg);
            }

            @Override
            public void onAdClose() {
            }


            @Override
            public void onAdClick() {
            }
        });
    }


    /**
     * Result codes: "0" only when onAdReward came before onAdClose; a close without reward, a
     * failed show or a skip pushes "1". Example: reward then close pushes "0", while a close with
     * no reward pushes "1".
     */
    @Override
    public void showVideoAd() {

        System.out.println("播放开始" + SdkConfig.VIDEO_AD_ID);
        // Cleared here so a reward from an earlier video cannot mark this one complete.
        isVideoComplete = false;
        MetaAdApi.get().showVideoAd(Integer.valueOf(SdkConfig.VIDEO_AD_ID), new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdShow() {

                System.out.println("播放成功");
            }


            @Override
            public void onAdShowFailed(int code, String msg) {
                System.out.println(String.format("广告加载失败: code: %1d,  msg: %2s", code, msg));
                RDAppManager.pushVideoResult("1");

            }

            @Override
            public void onAdClick() {
                System.out.println("点击广告");
            }

            @Override
            public void onAdClose() {
                System.out.println("播放完成" + isVideoComplete);
                RDAppManager.pushVideoResult(isVideoComplete ? "0" : "1");

            }

            @Override
            public void onAdClose(Boolean closeFlag) {
            }

            @Override
            public void onAdClickSkip() {
                RDAppManager.pushVideoResult("1");
            }

            @Override
            public void onAdReward() {
                System.out.println("完整播放，可给予奖励");
                isVideoComplete = true;
            }
        });
    }

    @Override
    public void hideBannerAd() {
        System.out.println("隐藏banner广告========");
        // The banner is closed only when GalleFenDataSdk.isOpen is false.
        if (GalleFenDataSdk.isOpen) {
            return;
        }
        MetaAdApi.get().closeBannerAd();
    }



    @Override
    public void showBannerAd(AD_TYPE type) {
        // The banner goes into the banner window's container that GameAdBase.init added.
        MetaAdApi.get().showBannerAd(Integer.valueOf(SdkConfig.BANNER_AD_ID), mCurrentBanner, new IAdCallback() {
            @Override
            public void onAdShow() {
                bannerIsShow = true;
                bannerShowTime = new Date().getTime();
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                System.out.println("banner广告展示失败========" + code + msg);
            }

            @Override
            public void onAdClose() {
                bannerIsShow = false;
            }

            @Override
            public void onAdClick() {
            }
        });
    }

    /**
     * GameSdkManager forwards its lifecycle to these hooks, which do nothing.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

}
