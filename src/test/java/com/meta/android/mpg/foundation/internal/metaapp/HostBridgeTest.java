/*
 * Checks that the host-app bridge reports nothing and starts nothing while no host is known, and
 * that the launcher starts an activity once a package has been installed and detection reports
 * ready. The launched intent carries the message content, the app key and a checksum. The checksum
 * is the lowercase hex MD5 of the SDK version, the game package, the app key and the content,
 * joined in that order without separators.
 */
package com.meta.android.mpg.foundation.internal.metaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestPlatform.await;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.meta.android.mpg.common.util.AppVersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

/**
 * The host-app bridge does nothing without the host and launches it once it is found.
 */
@RunWith(RobolectricTestRunner.class)
public class HostBridgeTest {

    @Test
    public void withoutTheHostNothingIsReachedAndWithItTheLauncherGoes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MetaModuleBridge module = EventTrackerProvider.getModule();
        // Every bridge call returns false and the version code is 0 while no host is known.
        assertFalse(module.goHome() || module.gotoLogin() || module.refreshUserInfo() || module.sendBroadcast(new Intent("x")));
        assertEquals(0, module.getVersionCode());
        assertFalse(MetaIntentLauncher.launchMetaApp(activity, "pay", "order"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo host = new PackageInfo();
        host.packageName = "";
        shadowOf(activity.getPackageManager()).installPackage(host);
        MetaAppDetector.detectMetaApp(activity);
        // Detection does not complete synchronously, so the test polls until it reports ready.
        await(MetaAppDetector::isReady);
        assertTrue(MetaIntentLauncher.launchMetaApp(activity, "pay", "order"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String content = intent.getStringExtra("_metaMsg_content");
        // The content embeds the app key and the two launch arguments as query parameters: "pay"
        // becomes type=pay and "order" becomes extra=order.
        assertEquals("MetaApp://sendReq?appKey=" + intent.getStringExtra("_metaMsg_appKey") + "&type=pay&extra=order", content);
        // Recomputes the checksum from the same four fields, concatenated in the same order.
        String fields = AppVersionInfo.getSdkVersion() + activity.getPackageName() + intent.getStringExtra("_metaMsg_appKey") + content;
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(fields.getBytes(StandardCharsets.UTF_8))),
                intent.getStringExtra("_metaMsg_checksum"));
    }
}
