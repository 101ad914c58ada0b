/*
 * Robolectric tests that drive the welfare screens (upgrade check, campaign list, pack and voucher
 * panel, feature widget) against the local platform server that TestPlatform starts. setUp runs
 * first in each test: it inits the SDK, builds a fresh activity, logs in a phone user on the
 * server and stores that user's uuid and sessionId in the session. The helpers look up views by
 * resource name in that activity. Each test waits with TestPlatform.await, which idles the main
 * looper until a condition holds or ten seconds pass. TestPlatform.whileDown stops the server for
 * one step and then starts a new one with empty state.
 */
package com.meta.android.mpg.ui.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestPlatform.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.pay.widget.feature.PayFeatureWidget;
import com.meta.android.mpg.pay.widget.panel.FeatureCountStore;
import com.meta.android.mpg.pay.widget.panel.PackVoucherPanel;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;
import com.meta.android.mpg.sdk.account.upgrade.impl.UpgradeServices;
import com.meta.android.mpg.ui.welfare.content.CampaignListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import testsupport.TestPlatform;

/**
 * The upgrade check, the campaign list, the pack and voucher panel, the float widget.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    private Activity activity;
    /**
     * Holds the upgrade callback's answer as "needUpgrade url". It stays null until the callback
     * fires.
     */
    private String upgrade;

    @Before
    public void setUp() throws Exception {
        TestPlatform.initSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<?, ?> user = TestPlatform.phoneUser("13600001111");
        UserSessionProvider.getSession().setUserInfo((String) user.get("uuid"), (String) user.get("sessionId"), "n", "i");
        // Sets the private rootView field of the object that getInstance returns to null through
        // reflection, so a test does not start with a view an earlier test left there.
        Field rootView = PayFeatureWidget.class.getDeclaredField("rootView");
        rootView.setAccessible(true);
        rootView.set(PayFeatureWidget.getInstance(), null);
        // idleFor also runs main-looper tasks posted with delays of up to one second, so work
        // started by init and login finishes before a test begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * findViewById gives null when the activity holds no such view. Tests use that with assertNull
     * to check that a view was removed.
     */
    private View view(String name) {
        return activity.findViewById(ResourceUtils.getId(activity, name));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    /**
     * Gives -1 while the container is absent, so await keeps polling instead of failing on a null
     * view.
     */
    private int rows(String container) {
        View view = view(container);
        return view == null ? -1 : ((ViewGroup) view).getChildCount();
    }

    private void checkUpgrade() {
        // Resetting the field first makes await wait for this call's answer rather than see the
        // previous one.
        upgrade = null;
        UpgradeServices.getInstance().checkUpgrade(activity, (needUpgrade, url) -> upgrade = needUpgrade + " " + url);
        await(() -> upgrade != null);
    }

    @Test
    public void upgradeViewShowsOnlyForANewerVersion() {
        // The server answers needUpdate only when the version code sent is below its latest one.
        // Here the check is expected to come back "false null" with no download button.
        TestPlatform.server().setLatestVersionCode(1);
        checkUpgrade();
        assertEquals("false null", upgrade);
        assertNull(view("downloadBtn"));

        TestPlatform.server().setLatestVersionCode(2);
        checkUpgrade();
        // The expected link is built from mpg.base.url, the same property whose port the server is
        // started on.
        String apk = System.getProperty("mpg.base.url") + "download/game.apk";
        assertEquals("true " + apk, upgrade);

        // With the server stopped, the check reports "false null". The download button from the
        // earlier positive check still exists, and clicking it opens the apk URL learned then.
        TestPlatform.whileDown(this::checkUpgrade);
        assertEquals("false null", upgrade);
        view("downloadBtn").performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(apk, download.getDataString());
    }

    @Test
    public void campaignsAreListedAndATapClosesTheList() {
        CampaignListView.getInstance().show(activity);
        // Waits until the list exists and holds two rows. Until the list appears, rows gives -1.
        await(() -> rows("activityLayout") == 2);
        for (int i = 0; i < 2; i++) {
            ImageView banner = ((ViewGroup) view("activityLayout")).getChildAt(i).findViewById(ResourceUtils.getId(activity, "bannerIv"));
            // Banner images load in the background, so each one is awaited before the list is
            // used.
            await(() -> banner.getDrawable() != null);
        }
        ViewGroup item = (ViewGroup) ((ViewGroup) view("activityLayout")).getChildAt(0);
        assertEquals("新手七日签到", ((TextView) item.findViewById(ResourceUtils.getId(activity, "contentTv"))).getText().toString());
        item.performClick();
        // A tap on a row is expected to remove the whole list from the activity.
        assertNull(view("activityLayout"));
    }

    @Test
    public void failedCampaignsShowTheEmptyHintForAWhile() {
        PayFeatureWidget.getInstance().bindView(activity);
        TestPlatform.whileDown(() -> {
            CampaignListView.getInstance().show(activity);
            await(() -> view("nullLayout").getVisibility() == View.VISIBLE);
        });
        assertEquals("暂无活动", text("nullTv"));
        assertEquals(View.VISIBLE, view("activityNullIv").getVisibility());
        // The empty hint is expected to be gone once 1.5 seconds of looper time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, view("nullLayout").getVisibility());
    }

    @Test
    public void aGiftBindsOnceAndAFailedBindSaysWhy() {
        // With true the panel is expected to show vouchers (title 代金券, one row). With false it
        // shows two rows.
        PackVoucherPanel.getInstance().show(activity, true);
        await(() -> rows("llPanelItems") == 1);
        assertEquals("代金券", text("tvPanelTitle"));
        assertEquals("领取", text("btnGiftBind"));
        view("btnGiftBind").performClick();
        await(() -> text("btnGiftBind").equals("已领取"));
        assertFalse(view("btnGiftBind").isEnabled());
        view("ivPanelClose").performClick();

        // Keeps the uid but sets a sessionId the server never issued. The bind then gets the
        // server's 401 "session invalid", which becomes the toast, and the button stays 领取.
        UserSessionProvider.getSession().setUserInfo(UserSessionProvider.getSession().getUid(), "expired", "n", "i");
        PackVoucherPanel.getInstance().show(activity, false);
        await(() -> rows("llPanelItems") == 2);
        view("btnGiftBind").performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("session invalid", ShadowToast.getTextOfLatestToast());
        assertEquals("领取", text("btnGiftBind"));
    }

    @Test
    public void widgetLabelsOpenTheirPanelWithEntriesElseTheEmptyHint() {
        // Binds to a second activity first, then to the test activity, so the checks below are
        // made against the later binding.
        PayFeatureWidget.getInstance().bindView(Robolectric.buildActivity(Activity.class).setup().get());
        PayFeatureWidget.getInstance().bindView(activity);
        await(() -> FeatureCountStore.getInstance().getPackCount() == 2);
        view("packTv").performClick();
        await(() -> rows("llPanelItems") == 2);
        assertEquals("礼包", text("tvPanelTitle"));

        TestPlatform.whileDown(() -> {
            PayFeatureWidget.getInstance().bindView(activity);
            await(() -> FeatureCountStore.getInstance().getVoucherCount() == 0);
        });
        view("voucherTv").performClick();
        // No await here: the test expects the empty hint to show straight after the click when the
        // voucher count is 0.
        assertEquals(View.VISIBLE, view("nullLayout").getVisibility());
        assertEquals("暂无代金券", text("nullTv"));
    }
}
