package com.meta.android.mpg.common.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meta.android.mpg.common.config.AppConfig;

import java.util.UUID;

public final class DeviceIdUtil {

    /**
     * The device id when there is one, else an id made once and kept in preferences.
     */
    public static String getOnlyId(String deviceId) {
        // A non-empty device id wins and is never written to preferences.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        Context context = AppConfig.getInstance().getContext();
        // Without a context nothing can be stored, so "" comes back instead of a new id on every
        // call.
        if (context == null) {
            return "";
        }
        String onlyId = PrefsUtils.getString(context, "meta_only_id", null);
        // The first call creates the UUID; later calls reuse it until the app's data is cleared.
        if (TextUtils.isEmpty(onlyId)) {
            onlyId = UUID.randomUUID().toString();
            PrefsUtils.putString(context, "meta_only_id", onlyId);
        }
        return onlyId;
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Needs READ_PHONE_STATE, which apps no longer get on recent Android; null then.
     */
    public static String getImei(Context context) {
        if (context == null) {
            return null;
        }
        // Any failure gives null, including a SecurityException without permission or a missing
        // telephony service.
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getImei();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The OAID comes from a vendor identifier service, and this SDK ships none, so there is
     * nothing to read.
     */
    public static String getOaid() {
        return null;
    }
}
