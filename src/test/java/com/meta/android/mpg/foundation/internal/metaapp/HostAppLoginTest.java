/*
 * Runs login and account-change handling as if the SDK were running inside the host app, where the
 * host's answers arrive as broadcasts. setUp enables Robolectric's receiver export-flag property,
 * turns off real-name checks and maintenance on the server, inits the SDK, clears the session and
 * switches the running package to the host's. tearDown undoes the property and the package.
 * hostAnswers plays the host's reply: it sends the login response broadcast with a phone user's
 * ids and idles the main looper so registered receivers run before the test continues.
 */
package com.meta.android.mpg.foundation.internal.metaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestPlatform.await;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.internal.ui.dialog.MgsDialogActivity;
import com.meta.android.mpg.account.internal.ui.login.AccountChangeNotifier;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.sdk.account.AccountServices;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testsupport.TestPlatform;

/**
 * Inside the host app the login and the account changes come by broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppLoginTest {
    /**
     * The broadcast action is built from this application's package name, and tearDown restores it
     * as the running package.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    /**
     * Set by the success callback and polled by await.
     */
    private UserInfo loggedIn;

    @Before
    public void setUp() {
        // Set before any receiver is registered and cleared in tearDown, so the property does not
        // carry over to other test classes.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        TestPlatform.server().setRealNameRequired(false);
        TestPlatform.server().setMaintenance(null, null);
        TestPlatform.initSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The session starts empty, so the user can only come from the host's answer.
        UserSessionProvider.getSession().setUserInfo(null, null, null, null);
        TestPlatform.runIn("com.host.app");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.validateReceiverExportFlags");
        TestPlatform.runIn(app.getPackageName());
    }

    private void hostAnswers(Map<?, ?> user) {
        // The action is the game's package name plus a fixed suffix. This is the same action the
        // first test looks for among the registered receivers.
        activity.sendBroadcast(new Intent(app.getPackageName() + "_META_LOGIN_RESP")
                .putExtra("extra_cpuid", (String) user.get("uuid"))
                .putExtra("extra_cpsid", (String) user.get("sessionId"))
                .putExtra("extra_username", (String) user.get("userName"))
                .putExtra("extra_usericon", (String) user.get("userIcon")));
        // Broadcasts are delivered on the main looper, so idling it runs the receivers now.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void insideTheHostTheLoginIsTheHostsAccount() throws Exception {
        assertTrue(InternalSdkProvider.getSdk().isInClient());
        assertEquals("com.host.app", InternalSdkProvider.getSdk().getPackageName());
        Map<?, ?> user = TestPlatform.phoneUser("13900001111");
        MetaApi.login(activity, new LoginResultCallback() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                loggedIn = userInfo;
            }

            @Override
            public void loginFail(int code, String msg) {
            }
        });
        // Login must have registered a receiver for the response action with RECEIVER_NOT_EXPORTED
        // set.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(receiver -> receiver.intentFilter.hasAction(
                app.getPackageName() + "_META_LOGIN_RESP") && (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        hostAnswers(user);
        // Success may come after further work, so the test polls for it.
        await(() -> loggedIn != null);
        assertEquals(user.get("uuid"), loggedIn.uid);
        // The session also takes the host user's uid.
        assertEquals(user.get("uuid"), UserSessionProvider.getSession().getUid());
    }

    @Test
    public void quittingTheRealNameHintInsideTheHostFailsWith19() throws Exception {
        // With real name required, the host's answer leads to a hint dialog, started from the game
        // activity.
        TestPlatform.server().setRealNameRequired(true);
        final Integer[] failCode = new Integer[1];
        MetaApi.login(activity, new LoginResultCallback() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
            }

            @Override
            public void loginFail(int code, String msg) {
                failCode[0] = code;
            }
        });
        hostAnswers(TestPlatform.phoneUser("13900003333"));
        // Waits until the hint's intent has been started.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Activity hint = Robolectric.buildActivity(MgsDialogActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Clicking the hint's left button fails the login with code 19 and shows a toast.
        hint.findViewById(ResourceUtils.getId(hint, "tvRealNameLeft")).performClick();
        assertEquals(Integer.valueOf(19), failCode[0]);
        assertEquals("请通过悬浮球退出游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountListenersHearOnlyAChangedAccount() throws Exception {
        final List<String> changes = new ArrayList<>();
        // Records the uid of each change the listener hears.
        AccountServices.getLoginService().addAccountChangedListener(userInfo -> changes.add(userInfo.uid));
        // A different uid sits in the session, so the host's user counts as a change.
        UserSessionProvider.getSession().setUserInfo("1", "s", "n", "i");
        Map<?, ?> user = TestPlatform.phoneUser("13900002222");

        AccountChangeNotifier.getInstance().listenAccountChange(activity);
        hostAnswers(user);
        assertEquals(List.of(user.get("uuid")), changes);
        // The second answer carries the same user that is now in the session, so nothing is heard
        // and the list stays at one entry.
        AccountChangeNotifier.getInstance().listenAccountChange(activity);
        hostAnswers(user);
        assertEquals(List.of(user.get("uuid")), changes);
    }
}
