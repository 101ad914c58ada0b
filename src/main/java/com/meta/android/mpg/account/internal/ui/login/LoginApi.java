/*
 * Builds parameter maps for account-related server calls and hands each to HttpClient, which
 * reports the reply to the caller's HttpCallback as the requested type (a raw Map or a response
 * bean). Session uid and sid, device id and package names are read at call time, so every request
 * carries whatever session is current when it is made. The endpoint URLs are built once, when the
 * class is first loaded, and only the HTTP method and parameters differ between calls.
 */
package com.meta.android.mpg.account.internal.ui.login;

import com.meta.android.mpg.sdk.account.session.UserSessionProvider;
import com.meta.android.mpg.account.bean.ControllerBean;
import com.meta.android.mpg.account.bean.MaintainBean;
import com.meta.android.mpg.account.bean.VisitorBean;
import com.meta.android.mpg.foundation.internal.metaapp.EventTrackerProvider;
import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;
import com.meta.android.mpg.foundation.net.ApiUrls;
import com.meta.android.mpg.foundation.net.BaseResponse;
import com.meta.android.mpg.foundation.net.HttpClient;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.common.util.AppVersionInfo;
import com.meta.android.mpg.common.util.DeviceIdUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static request helpers and keeps no state between calls.
 */
public final class LoginApi {

    /**
     * Each URL is resolved through ApiUrls.buildUrl once and reused by every later call.
     */
    private static final String sendSmsCodeUrl = ApiUrls.buildUrl("logic/user/requestPhoneSmsCode");
    private static final String loginByPhoneUrl = ApiUrls.buildUrl("logic/user/loginByPhone");
    private static final String userInfoUrl = ApiUrls.buildUrl("logic/user/userInfo");
    private static final String maintainInfoUrl = ApiUrls.buildUrl("apiserv/intermodal/v4/loginAuthorize");
    private static final String isVisitorUrl = ApiUrls.buildUrl("apiserv/front/user/userApi/v2/isVisitor");
    private static final String statisticsFrequencyUrl = ApiUrls.buildUrl("apiserv/contentRepositoryFilter/contentStatistics/getStatisticsFrequency");

    /**
     * Requests only the userName and userIcon fields for the current session. The reply is left as
     * an untyped Map, so callers must pick out those keys themselves.
     */
    public static void getUserInfo(HttpCallback<Map> callback){
        // The capacity of four matches the four parameters put below.
        Map<String, String> data = new HashMap<>(4);
        data.put("uuid", UserSessionProvider.getSession().getUid());
        data.put("sessionId", UserSessionProvider.getSession().getSid());
        data.put("onlyId", DeviceIdUtil.getOnlyId(AppConfig.getInstance().getDeviceId()));
        data.put("fields", "userName,userIcon");
        HttpClient.get(userInfoUrl, data, callback, Map.class);
    }

    /**
     * Sends the city together with a fixed key, and posts it to the statistics-frequency endpoint.
     */
    public static void getControllerConfig(String city, HttpCallback<ControllerBean> callback){
        Map<String, String> data = new HashMap<>();
        // The key is fixed here; callers choose only the city.
        data.put("keys", "key_lock_real_name_biz_2");
        data.put("uuid", UserSessionProvider.getSession().getUid());
        data.put("city", city);
        // This version code comes from the event tracker module, while loginByPhone reads it from
        // AppVersionInfo.
        data.put("appVersionCode", String.valueOf(EventTrackerProvider.getModule().getVersionCode()));
        data.put("selfPackageName", AppConfig.getInstance().getPackageName());
        HttpClient.post(statisticsFrequencyUrl, data, callback, ControllerBean.class);
    }

    /**
     * Package-private, so only code in this login package can call it; phone and code are sent as
     * given, with no checks here.
     */
    static void loginByPhone(String phone, String code, HttpCallback<Map> callback) {
        Map<String, String> data = new HashMap<>();
        data.put("phone", phone);
        data.put("code", code);
        data.put("onlyId", DeviceIdUtil.getOnlyId(AppConfig.getInstance().getDeviceId()));
        data.put("appVersionCode", String.valueOf(AppVersionInfo.getVersionCode()));
        // The channelId parameter carries the host package name.
        data.put("channelId", AppConfig.getInstance().getPackageName());

        HttpClient.get(loginByPhoneUrl, data, callback, Map.class);
    }

    /**
     * Sends two package names: pkg comes from AppConfig and selfPackageName comes from the
     * internal SDK.
     */
    public static void getMaintainInfo(HttpCallback<MaintainBean> callback) {
        Map<String, String> data = new HashMap<>();
        data.put("uuid", UserSessionProvider.getSession().getUid());
        data.put("sessionId", UserSessionProvider.getSession().getSid());
        data.put("pkg", AppConfig.getInstance().getPackageName());
        data.put("selfPackageName", InternalSdkProvider.getSdk().getPackageName());
        data.put("appKey", AppConfig.getInstance().getAppKey());
        HttpClient.post(maintainInfoUrl, data, callback, MaintainBean.class);
    }

    /**
     * Identifies the caller by session and by the SDK package name, not the host package.
     */
    public static void isVisitor(HttpCallback<VisitorBean> callback){
        Map<String, String> data = new HashMap<>();
        data.put("uuid", UserSessionProvider.getSession().getUid());
        data.put("sessionId", UserSessionProvider.getSession().getSid());
        data.put("packageName", InternalSdkProvider.getSdk().getPackageName());
        HttpClient.get(isVisitorUrl, data, callback, VisitorBean.class);
    }

    /**
     * Sends only the phone number, and the reply is parsed as a plain BaseResponse.
     */
    static void sendSmsCode(String phone, HttpCallback<BaseResponse> responseCallback) {
        Map<String, String> data = new HashMap<>();
        data.put("phone", phone);
        HttpClient.get(sendSmsCodeUrl, data, responseCallback, BaseResponse.class);
    }

}
