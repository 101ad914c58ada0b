/*
 * Checks that SDK events reach the platform server with the common fields and the user's uid, and
 * that a refused post is sent exactly once more. The server object is shared across tests, so
 * first records the event count when this instance is built. posts then filters only later events
 * by their kind, keeping the server's order. Posts are sent off the test thread, so the tests poll
 * with await, and the retry test also waits after the expected count to show that nothing more
 * arrives.
 */
package com.meta.android.mpg.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.TestPlatform.await;

import android.app.Activity;

import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import platform.PlatformServer;
import testsupport.TestPlatform;

/**
 * The SDK's events reach the platform stand-in with the common fields and the user.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReportTest {
    private final PlatformServer server = TestPlatform.server();
    /**
     * JUnit makes a new instance for each test method, so this count marks where the current
     * test's events begin.
     */
    private final int first = server.events().size();

    private List<Map<String, Object>> posts(String kind) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> event : server.events().subList(first, server.events().size())) {
            if (kind.equals(event.get("kind"))) {
                posts.add(event);
            }
        }
        return posts;
    }

    /**
     * Inits the SDK as the game does and waits for both of its events, which may come in either
     * order.
     */
    private void initSdk() {
        TestPlatform.initSdk();
        // Both must arrive exactly once, so a duplicate post leaves the condition false and the
        // wait fails.
        await(() -> posts("event_intermodal_sdk_init").size() == 1 && posts("event_intermodal_sdk_init_success").size() == 1);
    }

    private void failInit() {
        // Only used to produce the init-fail event, so both callbacks ignore the outcome.
        MetaApi.initMetaSdk(RuntimeEnvironment.getApplication(), "", new InitCallback() {
            @Override
            public void onInitializeSuccess() {
            }

            @Override
            public void onInitializeFail(int code, String message) {
            }
        });
    }

    @Test
    public void initAndLoginEventsArriveWithTheCommonFieldsAndTheUser() throws IOException {
        initSdk();
        Map<String, Object> init = posts("event_intermodal_sdk_init").get(0);
        // These common fields come with the init event.
        assertEquals("gallefen_app_key", init.get("app_key"));
        assertEquals("android", init.get("device_sys"));
        assertTrue(init.containsKey("network_state"));

        Map<?, ?> user = TestPlatform.phoneUser("13800007777");
        // A logged-in session with real name off lets login succeed and post the success event
        // with this uid.
        UserSessionProvider.getSession().setUserInfo((String) user.get("uuid"), (String) user.get("sessionId"), "n", "i");
        server.setRealNameRequired(false);
        MetaApi.login(Robolectric.buildActivity(Activity.class).setup().get(), new LoginResultCallback() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
            }

            @Override
            public void loginFail(int code, String msg) {
            }
        });
        await(() -> posts("event_intermodal_sdk_login_success").size() == 1);
        assertEquals(user.get("uuid"), posts("event_intermodal_sdk_login_success").get(0).get("uuid"));
    }

    @Test
    public void aFailedInitIsReportedAndARefusedPostIsSentAgainOnlyOnce() {
        initSdk();
        // One refusal: the fail event then appears twice with the same kind_event_id, so the retry
        // resends the same event.
        server.refuseNextEvent(500);
        failInit();
        await(() -> posts("event_intermodal_sdk_init_fail").size() == 2);
        List<Map<String, Object>> fails = posts("event_intermodal_sdk_init_fail");
        assertEquals("1", fails.get(0).get("err_code"));
        assertEquals(fails.get(0).get("kind_event_id"), fails.get(1).get("kind_event_id"));

        // Two refusals: the first post and its single retry are both refused, which adds exactly
        // two more copies.
        server.refuseNextEvent(500);
        server.refuseNextEvent(500);
        failInit();
        await(() -> posts("event_intermodal_sdk_init_fail").size() == 4);
        // Waiting another half second gives any further retry time to appear before the count is
        // checked again.
        final long settled = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > settled);
        fails = posts("event_intermodal_sdk_init_fail");
        assertEquals(4, fails.size());
        assertEquals(fails.get(2).get("kind_event_id"), fails.get(3).get("kind_event_id"));
        // The second failure is a new event, so its id differs from the first failure's.
        assertNotEquals(fails.get(1).get("kind_event_id"), fails.get(2).get("kind_event_id"));
    }
}
