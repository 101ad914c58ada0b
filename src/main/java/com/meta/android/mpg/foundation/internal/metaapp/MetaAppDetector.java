/*
 * Checks on a background task which entry of a fixed package list is installed, and publishes the
 * first match for other classes in this package. detectMetaApp returns at once. Until a match is
 * found, isReady stays false and getPackageName returns null, and if no listed package is
 * installed they stay that way.
 */
package com.meta.android.mpg.foundation.internal.metaapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.common.util.TaskExecutor;

final class MetaAppDetector {

    private static final String[] KNOWN_PACKAGES = new String[]{
            "",
            "",
    };

    // Written by the detection thread and read on the main thread.
    private static volatile boolean ready;
    private static volatile String packageName;

    public static void openTestPage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.platform.example/apiserv/api/deliveryTest/ABTest?id=SDK"));
        activity.startActivity(intent);
    }

    public static void detectMetaApp(final Context context) {
        if (context == null) {
            return;
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Tries packages in array order and stops at the first one the package manager
                // knows. A missing package throws NameNotFoundException, which is logged and
                // skipped.
                for (String item : KNOWN_PACKAGES) {
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(item, 0);
                        Logger.d(packageInfo);
                        if (packageInfo != null) {
                            // packageName is written before the volatile ready flag, so a reader
                            // that sees ready as true also sees the name.
                            packageName = item;
                            ready = true;
                            return;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.d(e);
                    }
                }
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static String getPackageName() {
        return packageName;
    }
}
