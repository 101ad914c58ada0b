/*
 * Drives the dialog activity through Robolectric for each dialog type and checks the texts and
 * buttons it shows and the results its clicks send back. setUp puts one callback on the
 * RealNameManager singleton that records each result as type/result/code. It also seeds the play
 * and recharge limit beans. Each dialog is built from an intent that carries a type and a reason.
 * For types 1 and 2 the reason extra stays 0 and the shown case follows the beans, so tests call
 * limits again before opening the next dialog. shown reads the visible texts through ids looked up
 * by resource name.
 */
package com.meta.android.mpg.account.internal.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meta.android.mpg.account.bean.RealNameBean;
import com.meta.android.mpg.account.internal.ui.activity.MgsWebActivity;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.TestPlatform;

/**
 * Each dialog type shows its texts and buttons, and its clicks reach the caller once.
 */
@RunWith(RobolectricTestRunner.class)
public class MgsDialogActivityTest {
    /**
     * One entry per callback call. JUnit makes a new test instance for each method, so each test
     * starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // The callback lives on a singleton, so each test replaces the previous test's callback
        // before anything is recorded.
        RealNameManager.getInstance().setCallback((type, result, code) -> results.add(type + "/" + result + "/" + code));
        // This is the default state, play reason 1 and recharge reason 100, and the first
        // assertion of both limit tests relies on it.
        limits(1, 100);
    }

    /**
     * Replaces both beans on the singleton with parsed JSON in which only the reason fields vary.
     * The other play fields stay 90, 180, 22 and 8, and the hint texts in the play test repeat
     * those numbers.
     */
    private static void limits(int playReason, int rechargeReason) {
        Gson gson = new Gson();
        RealNameManager.getInstance().setBeans(
                gson.fromJson("{\"canNotPlayReason\":" + playReason + ",\"durationLimit\":0,\"weekdaysDuration\":90,"
                        + "\"holidayDuration\":180,\"pmHour\":22,\"amHour\":8}", RealNameBean.PlayGameBean.class),
                gson.fromJson("{\"canNotRechargeReason\":" + rechargeReason + "}", RealNameBean.RechargeBean.class));
    }

    /**
     * Builds and fully starts the dialog with its type and reason extras. Cases that end the
     * dialog come back already finishing, and several tests assert that instead of texts.
     */
    private static MgsDialogActivity open(int type, int reason) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MgsDialogActivity.class)
                .putExtra("extra_int_type", type).putExtra("extra_int_reason", reason);
        return Robolectric.buildActivity(MgsDialogActivity.class, intent).setup().get();
    }

    /**
     * Ids are resolved by name at run time, so a renamed layout id makes this return null and the
     * caller fail with a NullPointerException.
     */
    private static TextView view(Activity activity, String name) {
        return activity.findViewById(ResourceUtils.getId(activity, name));
    }

    /**
     * Title or content, right button, left button (or "-" when hidden).
     */
    private static List<String> shown(Activity activity, String textView) {
        // The left button's text only counts when it is visible, so single-button dialogs compare
        // against a dash.
        TextView left = view(activity, "tvRealNameLeft");
        return Arrays.asList(view(activity, textView).getText().toString(), view(activity, "tvRealNameRight").getText().toString(),
                left.getVisibility() == View.VISIBLE ? left.getText().toString() : "-");
    }

    @Test
    public void loginAndRealNameDialogsStartedByTheSdk() {
        // A plain activity whose only job is to capture the intents that the static starters send.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // startNotLogin takes its own callback, so its result appears as a "login" entry rather
        // than in the type/result/code format set in setUp.
        MgsDialogActivity.startNotLogin(activity, (type, result, code) -> results.add("login " + result));
        // The started intent is turned into a real dialog so the test can check what it shows.
        MgsDialogActivity notLogin = Robolectric.buildActivity(MgsDialogActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("你还没有登录账号，登录后才能继续游戏", "去登录", "退出游戏"), shown(notLogin, "tvRealNameContent"));
        // The left button finishes the dialog and reports result 1, which becomes the first entry
        // checked at the end.
        view(notLogin, "tvRealNameLeft").performClick();
        assertTrue(notLogin.isFinishing());

        MgsDialogActivity.startRealNameHint(activity, (type, result, code) -> results.add("hint " + result));
        MgsDialogActivity hint = Robolectric.buildActivity(MgsDialogActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("根据国家防沉迷规定，游戏需完成实名认证后才能继续", "完善实名", "玩其他游戏"), shown(hint, "tvRealNameContent"));
        assertEquals("详情请查看《实名认证须知》", view(hint, "tvRealNameDetail").getText().toString());
        // The hint's right button reports 2 through the hint's own callback.
        view(hint, "tvRealNameRight").performClick();
        assertEquals(Arrays.asList("login 1", "hint 2"), results);
    }

    @Test
    public void quitConfirmByReason() {
        // Type 3 picks its right button from the reason extra: reason 1 gives one wording and
        // reason 5 gives another.
        assertEquals(Arrays.asList("确定要退出游戏吗？", "去登录", "取消"), shown(open(3, 1), "tvRealNameContent"));
        assertEquals(Arrays.asList("确定要退出游戏吗？", "去认证", "取消"), shown(open(3, 5), "tvRealNameContent"));
        // With reason 2, the right click records type 3, result 2 and the reason as code, then the
        // dialog finishes.
        MgsDialogActivity quit = open(3, 2);
        view(quit, "tvRealNameRight").performClick();
        assertEquals(Collections.singletonList("3/2/2"), results);
        assertTrue(quit.isFinishing());
        // Reason 4 makes the activity finish during setup.
        assertTrue(open(3, 4).isFinishing());
    }

    @Test
    public void playLimitFollowsTheReasonOfTheRealNameStatus() {
        // The reason extra is 0. The case shown follows canNotPlayReason from the singleton, which
        // is 1 from setUp.
        assertEquals(Arrays.asList("游戏时长提醒", "去登录", "退出游戏"), shown(open(1, 0), "tvRealNameTitle"));
        limits(2, 100);
        assertEquals(Arrays.asList("今日游戏时长已用完", "去认证", "退出游戏"), shown(open(1, 0), "tvRealNameTitle"));
        limits(3, 100);
        MgsDialogActivity holiday = open(1, 0);
        // Reason 3 shows a single button, so the left slot reads as a dash.
        assertEquals(Arrays.asList("防沉迷提醒", "退出游戏", "-"), shown(holiday, "tvRealNameTitle"));
        // The hint repeats weekdaysDuration 90 from the JSON in limits.
        assertEquals("2. 未成年人法定工作日每日可玩90分钟", view(holiday, "tvRealNameHintSecond").getText().toString());
        limits(4, 100);
        MgsDialogActivity night = open(1, 0);
        // The night case repeats pmHour 22 and amHour 8.
        assertEquals("2.每晚22时至次日早8时禁止未成年人游戏", view(night, "tvRealNameHintSecond").getText().toString());
        // This right click records 1/2/4. The left click on reason 5 below records 1/1/5, so the
        // play reason arrives as the code.
        view(night, "tvRealNameRight").performClick();
        limits(5, 100);
        MgsDialogActivity auth = open(1, 0);
        view(auth, "tvRealNameLeft").performClick();
        assertEquals(Arrays.asList("1/2/4", "1/1/5"), results);
        limits(9, 100);
        // Reason 9 makes the activity finish at once.
        assertTrue(open(1, 0).isFinishing());
    }

    @Test
    public void rechargeLimitFollowsTheReasonOfTheRealNameStatus() {
        // Recharge reason 100 from setUp shows two buttons.
        assertEquals(Arrays.asList("游客账号无法充值，请先登录", "去登录", "取消"), shown(open(2, 0), "tvRealNameContent"));
        String[] titles = {"未实名用户无法充值，请先完成实名认证", "根据防沉迷规定，未满8周岁用户不能充值", "本月充值金额已达上限", "单次充值金额已超过上限"};
        // Reasons 101 to 104 map in order onto the titles. For example, reason 103 expects
        // titles[2].
        for (int reason = 101; reason <= 104; reason++) {
            limits(1, reason);
            assertEquals(Arrays.asList(titles[reason - 101], "确定", "-"), shown(open(2, 0), "tvRealNameContent"));
        }
        limits(1, 105);
        // Recharge reason 105 and type 7 both finish during setup.
        assertTrue(open(2, 0).isFinishing());
        assertTrue(open(7, 0).isFinishing());
    }

    @Test
    public void theLinkOpensTheNoticePage() {
        // Reason 100 is still set, and this dialog's detail text carries the clickable link.
        MgsDialogActivity recharge = open(2, 0);
        TextView detail = view(recharge, "tvRealNameDetail");
        Spanned text = (Spanned) detail.getText();
        // Calls the first clickable span directly, as a tap on the text would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(detail);
        Intent web = shadowOf(recharge).getNextStartedActivity();
        assertEquals(MgsWebActivity.class.getName(), web.getComponent().getClassName());
        // Following the link also reports type 2, result 3, code 0.
        assertEquals(Collections.singletonList("2/3/0"), results);
        MgsWebActivity page = Robolectric.buildActivity(MgsWebActivity.class, web).setup().get();
        assertEquals("《实名认证须知》", page.getTitle().toString());
        // The page's content view holds the WebView as its first child.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow records the last URL handed to the WebView, which shows which address the
        // page opened.
        assertEquals("http://cdn.example/app/userAgreement/certification.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void insideTheHostAFailedBroadcastFallsBackToTheCallback() {
        // Switching the running package to the host's makes the SDK available. The left click on a
        // type 3, reason 1 dialog still reaches the callback as 3/1/1.
        TestPlatform.runIn("com.host.app");
        assertTrue(InternalSdkProvider.getSdk().isAvailable());
        view(open(3, 1), "tvRealNameLeft").performClick();
        // The package is switched back before the final checks so that later tests run outside the
        // host.
        TestPlatform.runIn(RuntimeEnvironment.getApplication().getPackageName());
        assertFalse(InternalSdkProvider.getSdk().isAvailable());
        assertEquals(Collections.singletonList("3/1/1"), results);
    }
}
