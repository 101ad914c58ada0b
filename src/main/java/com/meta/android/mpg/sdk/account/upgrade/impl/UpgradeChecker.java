/*
 * Singleton that asks the server whether the running app version needs an upgrade, and can show
 * the upgrade view. checkUpgrade reads the package's version code and name, then sends them with
 * the package name and app key to the check-version endpoint. The response callback records the
 * outcome in shared fields and forwards it to the caller. showUpgradeView inflates the upgrade
 * layout and binds its download button to the last recorded download URL. It then hands the view
 * to the float view manager.
 */
package com.meta.android.mpg.sdk.account.upgrade.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.meta.android.mpg.account.bean.UpgradeBean;
import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.foundation.internal.FloatViewManager;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.net.ApiUrls;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.foundation.net.HttpClient;
import com.meta.android.mpg.common.util.Logger;

import java.util.HashMap;
import java.util.Map;

final class UpgradeChecker {
    private String versionName;
    private int versionCode;
    /**
     * Result of the latest response; a failure or an unusable response resets it to null and
     * needUpdate to false.
     */
    private String downloadUrl;
    private boolean checked;
    private boolean needUpdate = false;
    private View upgradeView;

    private UpgradeChecker() {
    }

    private static class Holder {
        private static final UpgradeChecker INSTANCE = new UpgradeChecker();
    }

    public static UpgradeChecker getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * On NameNotFoundException the previous versionCode and versionName remain, which are 0 and
     * null before any successful load.
     */
    private void loadPackageInfo(final Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
            Logger.log(versionCode, versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void checkVersion(String pkg, int ver, String verName, final UpgradeCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkg", pkg);
        params.put("appKey", AppConfig.getInstance().getAppKey());
        params.put("versionCode", String.valueOf(ver));
        params.put("versionName", verName);

        // Both paths set checked and overwrite needUpdate and downloadUrl before calling back, and
        // they call back only when a callback was given.
        HttpCallback<UpgradeBean> httpCallback = new HttpCallback<UpgradeBean>() {
            @Override
            public void onSuccess(UpgradeBean upgradeBean) {
                checked = true;
                // The response is used only when it is non-null, marked successful and carries
                // data; otherwise it is handled like a failure.
                if (upgradeBean != null && upgradeBean.isSuccess() && upgradeBean.getData() != null) {
                    needUpdate = upgradeBean.getData().isNeedUpdate();
                    downloadUrl = upgradeBean.getData().getUrl();
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(needUpdate, downloadUrl);
                } else {
                    needUpdate = false;
                    downloadUrl = null;
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onFailure(String err) {
                checked = true;
                needUpdate = false;
                downloadUrl = null;
                if (callback == null) {
                    return;
                }
                callback.onResult(false, null);
            }
        };
        HttpClient.request(CHECK_VERSION_URL, params, httpCallback, UpgradeBean.class);
    }

    /**
     * Uses the URL of the check that showed the view, which a later check does not clear.
     */
    private void openDownloadPage(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    public void showUpgradeView(final Activity activity) {
        upgradeView = ResourceUtils.getLayout(
                activity,
                "mpg_account_view_upgrade_game"
        );

        Button downloadBtn = upgradeView.findViewById(ResourceUtils.getId(activity, "downloadBtn"));
        // Copied into a final local for the click listener, so it is null if no check has yet
        // stored a URL.
        final String url = downloadUrl;
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadPage(activity, url);
            }
        });
        FloatViewManager.getInstance().show(activity, upgradeView, 1);
    }

    public void checkUpgrade(Context context, UpgradeCallback callback) {
        // Package info must load first so checkVersion receives the current version code and name.
        loadPackageInfo(context);
        checkVersion(context.getPackageName(), versionCode, versionName, callback);
    }

    /**
     * Built once, when the class initializes, from the endpoint path via ApiUrls.
     */
    private static final String CHECK_VERSION_URL = ApiUrls.buildUrl("apiserv/api/intermodal/checkVersion");
}
