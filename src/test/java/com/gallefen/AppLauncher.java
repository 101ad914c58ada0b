/*
 * Drives the app by hand on Robolectric. Each activity is built directly from the intent its
 * predecessor started. The main looper is advanced in small steps so that posted work and network
 * replies can land. Views are looked up by resource name, which lets the SDK's layouts be filled
 * and clicked. Each stage prints one "[start]" line.
 */
package com.gallefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.gallefen.activity.SplashActivity;
import com.meta.android.mpg.account.internal.ui.dialog.MgsDialogActivity;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.initialize.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import platform.PlatformServer;
import testsupport.TestPlatform;

/**
 * The README's start command, not a test: it starts the platform stand-in on 127.0.0.1, runs the
 * app from its launcher activity through AppActivity, SDK init and login, and prints what happens.
 * With -Dlogin.phone it logs in on the phone view with the code the stand-in printed, then starts
 * the game again to log in with the saved session.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    /**
     * Returns null when the current layout has no view of that name; callers read null as "not
     * shown".
     */
    private static TextView find(Activity activity, String name) {
        return activity.findViewById(ResourceUtils.getId(activity, name));
    }

    /**
     * Each step advances the main looper by 100 ms and sleeps 20 ms of real time so that
     * background threads can post back. For example, seconds=1 gives 10 steps: 1 s of looper time
     * and about 0.2 s of real time. An interrupt ends the loop early.
     */
    private static void runFor(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Activity startGame() {
        // setup() takes the splash through create, start and resume; the intent it started is then
        // read and reused, so AppActivity receives the splash's intent.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        say("SplashActivity moved on to " + next.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        say("AppActivity created GameSdkManager; platform SDK initialised: " + InitManager.getInstance().isInitialized());
        runFor(1);
        return game;
    }

    /**
     * Answers the real-name hint with its right button and fills the real-name form.
     */
    private static void passRealName(Activity game) {
        // With no started activity there is no real-name step, and the method returns.
        Intent dialog = shadowOf(game).getNextStartedActivity();
        if (dialog == null) {
            return;
        }
        say("the SDK opened dialog type " + dialog.getIntExtra("extra_int_type", 0) + "; choosing its right button");
        Activity hint = Robolectric.buildActivity(MgsDialogActivity.class, dialog).setup().get();
        find(hint, "tvRealNameRight").performClick();
        say("the real-name form is up: " + (find(game, "etRealName") != null) + "; filling it");
        find(game, "etRealName").setText("张三");
        // The ID number can be overridden with -Dlogin.idcard.
        find(game, "etIdCard").setText(System.getProperty("login.idcard", "11010119900307002X"));
        find(game, "btnRealNameSubmit").performClick();
        runFor(1);
    }

    private static void report(Activity game) {
        TextView welcome = find(game, "contentTv");
        // Checks for the phone view first and the welcome text second, which tells which login
        // state the game is in.
        say(find(game, "etPhone") != null ? "the phone and SMS-code login view is up"
                : welcome != null ? "logged in: " + welcome.getText() : "no login view and no login yet");
        passRealName(game);
        // Six seconds of looper time let later hand-offs to the game's script arrive before they
        // are printed.
        runFor(6);
        say("handed to the game: " + CocosJavascriptJavaBridge.handed);
    }

    @Test
    public void start() {
        PlatformServer server = TestPlatform.server();
        say("platform stand-in on http://127.0.0.1:" + server.getPort() + "/");
        Activity game = startGame();
        report(game);
        String phone = System.getProperty("login.phone");
        // Without -Dlogin.phone, or when a saved session has already skipped the phone view, the
        // run ends after the first report.
        if (phone == null || find(game, "etPhone") == null) {
            return;
        }
        find(game, "etPhone").setText(phone);
        find(game, "btnSendCode").performClick();
        runFor(1);
        say("typing the code the phone shows: " + server.smsCodeFor(phone));
        find(game, "etCode").setText(server.smsCodeFor(phone));
        find(game, "btnLogin").performClick();
        runFor(3);
        report(game);
        say("starting the game again, with the saved session");
        // Clearing the recorded script calls leaves the second report showing only what the
        // restart hands over.
        CocosJavascriptJavaBridge.handed.clear();
        report(startGame());
    }
}
