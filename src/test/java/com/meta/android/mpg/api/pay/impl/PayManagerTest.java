/*
 * Exercises PayManager from the order checks to the billing answer, recording each callback call
 * as "code message". setUp resets maintenance, inits the SDK, logs in a phone user through the
 * session and clears the private payApi field by reflection. tearDown clears that field again and
 * resets the billing paid flag. Failed checks land in results synchronously. Signed orders finish
 * on other threads, so those tests wait with await or by idling the main looper before counting
 * results.
 */
package com.meta.android.mpg.api.pay.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.TestPlatform.await;

import android.app.Activity;

import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;
import com.meta.android.mpg.initialize.InitManager;
import com.meta.android.mpg.payment.callback.PayCallback;
import com.meta.android.mpg.payment.model.PayInfo;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import billing.BillingClient;
import testsupport.TestPlatform;

/**
 * Pay checks the order, init and maintenance, signs the order on the platform stand-in and
 * ends in the billing stand-in's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /**
     * Tests count the entries to show that one pay ends exactly once.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestPlatform.server().setMaintenance(null, null);
        TestPlatform.initSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<?, ?> user = TestPlatform.phoneUser("13700001111");
        UserSessionProvider.getSession().setUserInfo((String) user.get("uuid"), (String) user.get("sessionId"), "n", "i");
        // Clears any PayApi that a previous test left in the singleton.
        setPayApi(null);
    }

    @After
    public void tearDown() throws Exception {
        BillingClient.setPaidForTest(false);
        setPayApi(null);
    }

    private static void setPayApi(PayApi payApi) throws Exception {
        // Reflection reaches the private field so a test can swap in a recording PayApi. Renaming
        // the field makes this throw NoSuchFieldException at run time.
        Field field = PayManager.class.getDeclaredField("payApi");
        field.setAccessible(true);
        field.set(PayManager.getInstance(), payApi);
    }

    private void pay(PayInfo info) {
        PayManager.getInstance().pay(activity, info, (code, message) -> results.add(code + " " + message));
    }

    private static PayInfo order(String cpOrderId, String productCode, String productName, int price) {
        // Quantity is always 1 and the extra is fixed. Only the four checked fields vary.
        return new PayInfo(cpOrderId, productCode, productName, 1, price, "extra");
    }

    @Test
    public void theFirstMissingFieldEndsWithCode8() {
        // This order lacks productCode, productName and price, yet only the productCode message is
        // reported. Each later order lacks just one field.
        pay(order("cp-1", "", "", 0));
        pay(order("", "coin_60", "60金币", 600));
        pay(order("cp-1", "coin_60", "60金币", 0));
        // A null product name is reported the same way as an empty one.
        pay(order("cp-1", "coin_60", null, 600));
        assertEquals(List.of("8 productCode is empty", "8 cpOrderId is empty", "8 price is empty", "8 productName is empty"), results);
    }

    @Test
    public void aSignedOrderEndsUnpaidUnlessATestSetsItPaid() {
        // By default billing answers unpaid, and the pay ends with code 2.
        pay(order("cp-1", "coin_60", "60金币", 600));
        await(() -> !results.isEmpty());
        assertEquals(Collections.singletonList("2 unpaid"), results);

        // The static flag makes billing answer paid, which ends with code 0. tearDown resets the
        // flag.
        BillingClient.setPaidForTest(true);
        pay(order("cp-2", "coin_60", "60金币", 600));
        await(() -> results.size() == 2);
        assertEquals("0 paid", results.get(1));
    }

    @Test
    public void aRejectedSignatureEndsWithCode8AndTheServersMessage() {
        // The server refuses this session id when signing, and its message is passed through with
        // code 8.
        UserSessionProvider.getSession().setUserInfo("1", "expired", "n", "i");
        pay(order("cp-1", "coin_60", "60金币", 600));
        await(() -> !results.isEmpty());
        assertEquals(Collections.singletonList("8 user not logged in"), results);
    }

    @Test
    public void withoutInitCode6AndUnderMaintenanceNoResult() throws Exception {
        // Without init the pay ends synchronously with code 6, so no wait is needed.
        InitManager.getInstance().setInitialized(false);
        pay(order("cp-1", "coin_60", "60金币", 600));
        assertEquals(Collections.singletonList("6 initialization fail"), results);

        InitManager.getInstance().setInitialized(true);
        // Under maintenance the second pay adds nothing. Two rounds of sleeping and idling give
        // background work and posted callbacks time to run, and the count must still be 1.
        TestPlatform.server().setMaintenance("停服维护", "稍后再来");
        pay(order("cp-2", "coin_60", "60金币", 600));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
    }

    @Test
    public void aSecondOnPayWhileSigningIsIgnored() throws Exception {
        final List<PayCallback> callbacks = new ArrayList<>();
        // This PayApi only keeps the callback, so the test can fire onPay by hand.
        setPayApi(new PayApi() {
            @Override
            public void pay(Activity activity, PayInfo payInfo, PayCallback payCallback) {
                callbacks.add(payCallback);
            }

            @Override
            public void payBack(boolean paid, boolean cancelled, String message) {
            }
        });
        pay(order("cp-1", "coin_60", "60金币", 600));
        // The session is replaced before onPay, so signing runs with a session the server refuses.
        UserSessionProvider.getSession().setUserInfo("1", "expired", "n", "i");
        callbacks.get(0).onPay("60金币", "coin_60", 1, 600, 1, "", null);
        // The second onPay comes while the first one is still being handled. After the first
        // result arrives and the looper is idled again, there must still be only one result.
        callbacks.get(0).onPay("60金币", "coin_60", 1, 600, 1, "", null);
        await(() -> !results.isEmpty());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
    }

    @Test
    public void insideTheHostAppThePayEndsWithItsPayBack() {
        TestPlatform.runIn("com.host.app");
        assertTrue(InternalSdkProvider.getSdk().isInClient());
        pay(order("cp-1", "coin_60", "60金币", 600));
        // payBack is called on every poll until the callback fires, because on the first try the
        // pay may not yet be waiting for it.
        await(() -> {
            PayManager.getInstance().payBack(false, true, "cancelled");
            return !results.isEmpty();
        });
        // The package is restored before the assertion.
        TestPlatform.runIn(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Collections.singletonList("2 cancelled"), results);
    }
}
