/*
 * Holds the SDK's process-wide configuration in a single lazily created instance. init stores the
 * application context, the package name and the app key, and the getters hand them to other code,
 * such as the event reporter. Until a successful init, the context, package name and app key
 * getters return null.
 */
package com.meta.android.mpg.common.config;

import android.app.Application;
import android.content.Context;

import com.meta.android.mpg.common.util.DeviceIdUtil;
import com.meta.android.mpg.common.util.Logger;

public final class AppConfig {

    private Context context;
    private String packageName;
    private String appKey;

    /**
     * The nested holder class is loaded on the first getInstance call, so the JVM creates exactly
     * one AppConfig, without explicit locking.
     */
    private static class Holder {
        private static final AppConfig INSTANCE = new AppConfig();
    }

    private AppConfig() {
    }

    /**
     * 单例方法
     *
     * @return AppConfig
     */
    public static AppConfig getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取Application
     *
     * @return Application
     */
    public Application getApplication() {
        if (context == null) {
            return null;
        } else {
            return (Application) context;
        }
    }

    public void init(Context context, String appKey) {
        // A null context only logs an error and returns, so any values from an earlier init stay
        // in place.
        if (context == null) {
            Logger.e(" context is null,please init sdk first.");
            return;
        }
        // Keeps the application context rather than the caller's context, so an Activity passed in
        // is not retained.
        this.context = context.getApplicationContext();
        packageName = context.getPackageName();
        this.appKey = appKey;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取当前app的Context
     *
     * @return Context
     */
    public Context getContext() {
        if (context == null) {
            return null;
        }
        return context;

    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The platform server's base URL: the system property mpg.base.url when set, else the
     * platform host.
     */
    public String getHost() {
        return System.getProperty("mpg.base.url", "https://www.platform.example/");
    }

    /**
     * Uses the stored context, so before init it passes null to DeviceIdUtil.
     */
    public String getDeviceId() {
        return DeviceIdUtil.getAndroidId(context);
    }
}
