/*
 * Builds an explicit intent that opens an entry activity inside the package found by
 * MetaAppDetector, and starts it from the caller's activity. The intent carries the SDK version,
 * caller package, app key, a request URI and a checksum over those four values. Both launchMetaApp
 * overloads do nothing and return false until MetaAppDetector reports ready, and a failing
 * startActivity is logged and also yields false.
 */
package com.meta.android.mpg.foundation.internal.metaapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.common.util.AppVersionInfo;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.foundation.internal.ChecksumUtil;

/**
 * SDK与主APP进行交互，跳转APP
 */

final class MetaIntentLauncher {

    private static Intent buildIntent(Context context, String type, String extra) {
        Intent intent = new Intent();
        int sdkVersion = AppVersionInfo.getSdkVersion();
        intent.putExtra("_metaMsg_sdkVersion", sdkVersion);
        String appPackage = context.getPackageName();
        intent.putExtra("_metaMsg_appPackage", appPackage);
        String appKey = AppConfig.getInstance().getAppKey();
        intent.putExtra("_metaMsg_appKey", appKey);
        String accessUri = buildAccessUri(type, extra);
        intent.putExtra("_metaMsg_content", accessUri);
        // The checksum is computed from the same four values put in the extras above, in this
        // order.
        String md5 = ChecksumUtil.checksum(sdkVersion, appPackage, appKey, accessUri);
        intent.putExtra("_metaMsg_checksum", md5);
        // The target class is the detected package name plus a fixed suffix, and the package comes
        // from MetaAppDetector, which is why both callers check isReady first.
        intent.setClassName(MetaAppDetector.getPackageName(), MetaAppDetector.getPackageName() + ".sdk.entry.MetaEntryActivity");
        // NEW_TASK together with MULTIPLE_TASK starts the target activity in a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    private static String buildAccessUri(String type, String extra) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("MetaApp");
        builder.authority("sendReq");
        builder.appendQueryParameter("appKey", AppConfig.getInstance().getAppKey());
        if (!TextUtils.isEmpty(type)) {
            builder.appendQueryParameter("type", type);
        }
        if (!TextUtils.isEmpty(extra)) {
            builder.appendQueryParameter("extra", extra);
        }
        Logger.d("createAccessUri", builder.toString());
        return builder.toString();
    }

    /**
     * 跳转到APP
     *
     * @return 是否成功跳转
     */
    public static boolean launchMetaApp(Activity activity) {
        if (MetaAppDetector.isReady()) {
            Logger.d("goToMetaApp");
            // The plain launch sends type "0" and no extra, so the URI carries only appKey and
            // type=0.
            Intent intent = buildIntent(activity, "0",null);
            try {
                activity.startActivity(intent);
                return true;
            } catch (Throwable e) {
                Logger.d("goToMetaApp error", e);
            }
        }

        return false;
    }

    /**
     * 跳转到APP的对应页面
     *
     * @param type  功能类型
     * @param extra 其他的信息
     * @return 是否成功跳转
     */
    public static boolean launchMetaApp(Activity activity, String type, String extra) {
        if (MetaAppDetector.isReady()) {
            Logger.d("goToMetaApp", type, extra);
            Intent intent = buildIntent(activity, type, extra);
            try {
                activity.startActivity(intent);
                return true;
            } catch (Throwable e) {
                Logger.d("goToMetaApp error", e);
            }
        }

        return false;
    }
}
