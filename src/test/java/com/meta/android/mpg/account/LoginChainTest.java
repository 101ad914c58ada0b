/*
 * Runs the SDK's login chain on Robolectric against TestPlatform's server, whose switches for
 * maintenance, real name, locked users and visitors shape each case. setUp clears maintenance and
 * the real-name switch, builds a plain activity, initializes the SDK and clears the saved session,
 * so every test starts logged out. The login callback records results in loggedIn and failCode.
 * Views are found by resource name, and await polls until a condition holds.
 */
package com.meta.android.mpg.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestPlatform.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.gallefen.manager.GamePaySdkManager;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.internal.ui.dialog.MgsDialogActivity;
import com.meta.android.mpg.account.internal.ui.login.handler.MaintenanceLoginHandler;
import com.meta.android.mpg.account.internal.ui.maintenance.MaintenanceManager;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.initialize.InitManager;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import platform.PlatformServer;
import testsupport.TestPlatform;

/**
 * SDK init, the login chain on the platform stand-in, and the session.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {
    /**
     * One server shared through TestPlatform; tests change its state, and setUp resets maintenance
     * and the real-name switch.
     */
    private PlatformServer server = TestPlatform.server();
    private ActivityController<Activity> controller;
    private Activity activity;
    private UserInfo loggedIn;
    /**
     * Boxed so that null can mean "no failure yet"; await conditions compare it with null.
     */
    private Integer failCode;
    private final LoginResultCallback callback = new LoginResultCallback() {
        @Override
        public void loginSuccess(UserInfo userInfo) {
            loggedIn = userInfo;
        }

        @Override
        public void loginFail(int code, String msg) {
            failCode = code;
        }
    };

    /**
     * Records one init outcome; a fresh instance per init call keeps each result separate.
     */
    private static class Init implements InitCallback {
        Integer failCode;
        boolean success;

        @Override
        public void onInitializeSuccess() {
            success = true;
        }

        @Override
        public void onInitializeFail(int code, String message) {
            failCode = code;
        }
    }

    @Before
    public void setUp() {
        server.setMaintenance(null, null);
        server.setRealNameRequired(false);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        Init init = new Init();
        MetaApi.initMetaSdk(RuntimeEnvironment.getApplication(), "gallefen_app_key", init);
        assertTrue(init.success);
        // Clearing the session with nulls sends login to the phone view unless a test stores a
        // session.
        UserSessionProvider.getSession().setUserInfo(null, null, null, null);
    }

    /**
     * Null when the current layout has no view of that name; tests use this to tell which screen
     * is up.
     */
    private View view(String name) {
        return activity.findViewById(ResourceUtils.getId(activity, name));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    /**
     * Logs in on the phone and SMS-code view with the code the stand-in printed.
     */
    private void phoneLogin(final String phone) {
        // Waits for the phone view, then for the server to hold a code for that number, before
        // typing the code. The code is not available the moment send is clicked.
        await(() -> view("etPhone") != null);
        ((TextView) view("etPhone")).setText(phone);
        view("btnSendCode").performClick();
        await(() -> server.smsCodeFor(phone) != null);
        ((TextView) view("etCode")).setText(server.smsCodeFor(phone));
        view("btnLogin").performClick();
    }

    /**
     * The maintenance step of the chain alone, until it fails.
     */
    private void checkMaintenance() {
        // Runs the maintenance handler alone. Only its failure path is recorded, and await returns
        // once a code arrives.
        new MaintenanceLoginHandler(activity).login(new com.meta.android.mpg.account.callback.LoginCallback() {
            @Override
            public void loginSuccess(String uid, String token, String nickname, String avatarUrl) {
            }

            @Override
            public void loginFail(int code, String msg) {
                failCode = code;
            }
        });
        await(() -> failCode != null);
    }

    private String startedDialogType() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Gives "class:type" for the next started activity, or null when none was started. Reading
        // it with getNextStartedActivity removes it from the shadow's queue.
        return intent == null ? null : intent.getComponent().getShortClassName() + ":" + intent.getIntExtra("extra_int_type", 0);
    }

    @Test
    public void initMarksTheSdkInitialisedOrFails() {
        assertTrue(InitManager.getInstance().isInitialized());
        assertEquals("gallefen_app_key", AppConfig.getInstance().getAppKey());
        Init init = new Init();
        // An empty app key fails init with code 1.
        MetaApi.initMetaSdk(RuntimeEnvironment.getApplication(), "", init);
        assertEquals(Integer.valueOf(1), init.failCode);
    }

    @Test
    public void withoutASessionThePhoneLoginCompletesTheChain() {
        MetaApi.login(activity, callback);
        phoneLogin("13800001111");
        await(() -> loggedIn != null);
        // The user name ends with the phone's last four digits.
        assertEquals("玩家1111", loggedIn.userName);
        assertTrue(UserSessionProvider.getSession().isLoggedIn());
        assertEquals("13800001111", UserSessionProvider.getSession().getPhone());
        assertEquals("玩家1111，欢迎回来", text("contentTv"));
        // Success replaces the phone view with the welcome view.
        assertNull(view("etPhone"));
    }

    @Test
    public void aWrongCodeKeepsTheLoginView() {
        MetaApi.login(activity, callback);
        await(() -> view("etPhone") != null);
        ((TextView) view("etPhone")).setText("13800001112");
        ((TextView) view("etCode")).setText("000000x");
        view("btnLogin").performClick();
        await(() -> text("tvMessage").length() > 0);
        assertEquals("验证码错误", text("tvMessage"));
        assertNull(loggedIn);
        assertNull(failCode);
    }

    @Test
    public void aSavedSessionLogsInAndTheGameGetsNameAndIcon() {
        MetaApi.login(activity, callback);
        phoneLogin("13800002222");
        await(() -> loggedIn != null);

        CocosJavascriptJavaBridge.handed.clear();
        // A new activity and a new GamePaySdkManager act as a restart, and the saved session logs
        // in without the phone view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new GamePaySdkManager().init(activity);
        await(() -> view("contentTv") != null);
        // Five seconds of looper time let the name and icon reach the script; the first call must
        // be pushData with "name|icon".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("window.RDAppManager.pushData(" + JSONObject.quote("玩家2222|" + loggedIn.userIcon) + ")",
                CocosJavascriptJavaBridge.handed.get(0));
    }

    @Test
    public void aRejectedSessionFallsBackToTheLoginView() {
        // The server rejects this stored session, so login falls back to the phone view without a
        // success.
        UserSessionProvider.getSession().setUserInfo("10001", "expired", "n", "i");
        MetaApi.login(activity, callback);
        await(() -> view("etPhone") != null);
        assertNull(loggedIn);
    }

    @Test
    public void maintenanceShowsItsNoticeAndStopsTheChain() {
        // Maintenance is checked after the phone login; the chain shows the notice and calls
        // neither callback.
        server.setMaintenance("停服维护", "预计十点恢复");
        MetaApi.login(activity, callback);
        phoneLogin("13800003333");
        await(() -> view("tvMaintenanceTitle") != null);
        assertEquals("预计十点恢复", text("tvMaintenanceContent"));
        // isServiceRunning is false while the notice is up; pausing and then resuming the activity
        // turns it true again.
        assertFalse(MaintenanceManager.getInstance().isServiceRunning());
        assertNull(loggedIn);
        assertNull(failCode);

        controller.pause();
        controller.resume();
        assertTrue(MaintenanceManager.getInstance().isServiceRunning());
    }

    @Test
    public void aLockedUserSeesTheNoticeAndFailsWith18() {
        MetaApi.login(activity, callback);
        phoneLogin("13800004444");
        await(() -> loggedIn != null);
        // Locking the now-known uid makes the next login, which uses the saved session, show the
        // locked notice; its positive button fails the chain with 18.
        server.lockUser(UserSessionProvider.getSession().getUid());
        loggedIn = null;

        MetaApi.login(activity, callback);
        await(() -> view("tv_account_user_locked_content") != null);
        assertEquals("该账号已被封禁", text("tv_account_user_locked_content"));
        view("btn_account_user_locked_positive").performClick();
        assertEquals(Integer.valueOf(18), failCode);
    }

    @Test
    public void anInvalidSessionFailsTheMaintenanceCheckWith18() {
        UserSessionProvider.getSession().setUserInfo("10001", "expired", "n", "i");
        // A session the server rejects fails the maintenance step itself with 18.
        checkMaintenance();
        assertEquals(Integer.valueOf(18), failCode);
    }

    @Test
    public void aFailedMaintenanceRequestFailsWith17() {
        // When the check runs inside whileDown, its request fails, which gives 17.
        TestPlatform.whileDown(() -> {
            checkMaintenance();
        });
        assertEquals(Integer.valueOf(17), failCode);
    }

    @Test
    public void aVisitorIsAskedToLogIn() {
        server.setRealNameRequired(true);
        MetaApi.login(activity, callback);
        phoneLogin("13800005555");
        // Marking the logged-in uid as a visitor afterwards makes the SDK open dialog type 11 and
        // hold back the success.
        await(() -> UserSessionProvider.getSession().isLoggedIn());
        server.setVisitor(UserSessionProvider.getSession().getUid(), true);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(".account.internal.ui.dialog.MgsDialogActivity:11".replace(".account", "com.meta.android.mpg.account"),
                startedDialogType());
        assertNull(loggedIn);
    }

    @Test
    public void realNameHintThenFormThenVerifiedOnTheNextLogin() {
        server.setRealNameRequired(true);
        MetaApi.login(activity, callback);
        phoneLogin("13800006666");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent hint = shadowOf(activity).getNextStartedActivity();
        // With real name required, login first opens dialog type 4, the real-name hint.
        assertEquals(4, hint.getIntExtra("extra_int_type", 0));

        MgsDialogActivity dialog = Robolectric.buildActivity(MgsDialogActivity.class, hint).setup().get();
        // The hint's right button closes it and puts the real-name form on the test activity.
        dialog.findViewById(ResourceUtils.getId(dialog, "tvRealNameRight")).performClick();
        assertTrue(dialog.isFinishing());
        ((TextView) view("etRealName")).setText("张三");
        ((TextView) view("etIdCard")).setText("110101199003070001");
        view("btnRealNameSubmit").performClick();
        // The first ID number is refused with a form message and no login; the second is accepted
        // and completes the chain.
        await(() -> text("tvRealNameMessage").length() > 0);
        assertNull(loggedIn);

        ((TextView) view("etIdCard")).setText("11010119900307002X");
        view("btnRealNameSubmit").performClick();
        await(() -> loggedIn != null);
        assertNull(view("etRealName"));

        loggedIn = null;
        // The next login is already verified, so it succeeds without starting a dialog.
        MetaApi.login(activity, callback);
        await(() -> loggedIn != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginNeedsInitAndAnActivity() {
        // A null activity fails login with 5, and an uninitialized SDK fails it with 6.
        MetaApi.login(null, callback);
        assertEquals(Integer.valueOf(5), failCode);
        InitManager.getInstance().setInitialized(false);
        MetaApi.login(activity, callback);
        assertEquals(Integer.valueOf(6), failCode);
    }

    @Test
    public void sessionIsSavedInPreferencesFromJson() {
        // saveFromJson refuses an empty uid and a record that has only a uid; a full record is
        // written to the meta_sdk_prefs preferences under meta_uid.
        assertFalse(UserSessionProvider.getSession().saveFromJson("{\"uid\":\"\",\"sid\":\"s\",\"userName\":\"a\",\"userIcon\":\"b\"}"));
        assertFalse(UserSessionProvider.getSession().saveFromJson("{\"uid\":\"7\"}"));
        assertTrue(UserSessionProvider.getSession().saveFromJson("{\"uid\":\"7\",\"sid\":\"s\",\"userName\":\"a\",\"userIcon\":\"b\"}"));
        assertEquals("7", RuntimeEnvironment.getApplication().getSharedPreferences("meta_sdk_prefs", 0).getString("meta_uid", null));
        assertNotNull(UserSessionProvider.getSession().getUserInfo());
    }
}
