/*
 * Builds the welfare endpoint URLs once and wraps each request. Every method fills a small string
 * map from the current user session and app config. It passes that map, the endpoint and the
 * expected bean class to HttpClient, which answers through the caller's HttpCallback. The list
 * requests for campaigns, vouchers and gift bags send the user id, app key and game package. The
 * bind requests send the user id, session id and the prop to bind.
 */
package com.meta.android.mpg.ui.welfare.content;

import com.meta.android.mpg.sdk.account.session.UserSessionProvider;
import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.foundation.net.ApiUrls;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.foundation.net.HttpClient;
import com.meta.android.mpg.payment.bean.AllPackBean;
import com.meta.android.mpg.payment.bean.AllVoucherBean;
import com.meta.android.mpg.payment.bean.CampaignBean;
import com.meta.android.mpg.payment.bean.GiftBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Api for Welfare
 */
public final class WelfareApi {

    /**
     * Assigned once in the static block below when the class is first initialized, so every
     * request shares the same URLs.
     */
    private final static String giftBagListPath;
    private final static String voucherListPath;
    private final static String bindGiftBagPath;
    private final static String bindVoucherPath;
    // 根据 appKey 和游戏获取活动
    private final static String campaignPath;

    static {
        giftBagListPath = ApiUrls.buildUrl("apiserv/api/intermodal/gift/listGiftBag");
        voucherListPath = ApiUrls.buildUrl("apiserv/api/intermodal/gift/listVoucher");
        bindGiftBagPath = ApiUrls.buildUrl("apiserv/api/intermodal/gift/bindGiftBag");
        bindVoucherPath = ApiUrls.buildUrl("apiserv/api/intermodal/gift/bindVoucher");
        ApiUrls.buildUrl("apiserv/api/intermodal/gift/getGiftNumByGame");
        campaignPath = ApiUrls.buildUrl("apiserv/api/intermodal/activity/getActivityByAppKeyAndGid");
    }

    /**
     * 请求活动列表
     */
    public static void requestCampaigns(HttpCallback<CampaignBean> callback) {
        // A capacity of 3 rounds up to a table of 4 with a resize threshold of 3 at the default
        // load factor of 0.75, so the three entries fit without the map growing.
        Map<String, String> map = new HashMap<>(3);
        // The session is read at call time, so the uid belongs to whichever user is signed in when
        // the request is made.
        map.put("uuid", UserSessionProvider.getSession().getUid());
        map.put("appKey", AppConfig.getInstance().getAppKey());
        map.put("gamePackage", AppConfig.getInstance().getPackageName());
        // The bean class matches the callback's type parameter, so the callback receives a
        // CampaignBean.
        HttpClient.request(campaignPath, map, callback, CampaignBean.class);
    }

    /**
     * Unlike the list requests, binding sends the session id and the prop id instead of the app
     * key and game package.
     */
    public static void bindGiftBag(String propId, HttpCallback<GiftBean> callback) {
        Map<String, String> map = new HashMap<>(3);
        map.put("uuid", UserSessionProvider.getSession().getUid());
        map.put("sessionId", UserSessionProvider.getSession().getSid());
        map.put("propId", propId);
        HttpClient.request(bindGiftBagPath, map, callback, GiftBean.class);
    }

    /**
     * Sends the same parameters as requestCampaigns, but to the voucher list endpoint, and expects
     * an AllVoucherBean.
     */
    public static void requestVouchers(HttpCallback<AllVoucherBean> callback) {
        Map<String, String> map = new HashMap<>(3);
        map.put("uuid", UserSessionProvider.getSession().getUid());
        map.put("appKey", AppConfig.getInstance().getAppKey());
        map.put("gamePackage", AppConfig.getInstance().getPackageName());
        HttpClient.request(voucherListPath, map, callback, AllVoucherBean.class);
    }

    /**
     * Sends the same parameters as requestCampaigns, but to the gift bag list endpoint, and
     * expects an AllPackBean.
     */
    public static void requestGiftBags(HttpCallback<AllPackBean> callback) {
        Map<String, String> map = new HashMap<>(3);
        map.put("uuid", UserSessionProvider.getSession().getUid());
        map.put("appKey", AppConfig.getInstance().getAppKey());
        map.put("gamePackage", AppConfig.getInstance().getPackageName());
        HttpClient.request(giftBagListPath, map, callback, AllPackBean.class);
    }

    /**
     * Sends the same parameters as bindGiftBag, but to the voucher bind endpoint; both bind calls
     * answer with a GiftBean.
     */
    public static void bindVoucher(String propId, HttpCallback<GiftBean> callback) {
        Map<String, String> map = new HashMap<>(3);
        map.put("uuid", UserSessionProvider.getSession().getUid());
        map.put("sessionId", UserSessionProvider.getSession().getSid());
        map.put("propId", propId);
        HttpClient.request(bindVoucherPath, map, callback, GiftBean.class);
    }

}
