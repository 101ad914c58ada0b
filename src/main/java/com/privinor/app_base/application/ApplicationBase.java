/*
 * Application subclass that runs one-time SDK setup in onCreate and keeps the flags that tell a
 * cold start from a return to the game. On API 28 and later, setup runs only in the process whose
 * name equals the package name; on older versions it runs in every process. initGameSDK loads
 * SdkConfig before onCreate calls UMConfigure.preInit, which reads UM_APP_ID and CHANNEL_NAME from
 * it. isHotStart and customCondition read activityStartNum, isColdStart, leaveAppTime and
 * hasJumpMainActivity. Of these, this class itself changes only hasJumpMainActivity, through
 * isMainActivity.
 */
package com.privinor.app_base.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.cocos.game.AppActivity;
import com.privinor.app_base.config.SdkConfig;
import com.privinor.app_base.log.LogUtils;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.privinor.app_base.utils.ToastUtil;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ApplicationBase extends Application {

    protected boolean isColdStart = true;
    protected int activityStartNum = 0;

    protected long leaveAppTime = 0;


    protected boolean canShowHotSplashActivity = true;
    protected int showDelay = 0;

    /**
     * This listener is registered once, at the end of initGameSDK, so it must be assigned before
     * that runs.
     */
    protected ActivityLifecycleCallbacks activityLifecycleCallbacks = null;

    public long getLeaveAppTime(){
        return leaveAppTime;
    }

    public boolean hasJumpMainActivity = false;

    /**
     * The flag latches: after any AppActivity has been passed in, later calls cannot set it back
     * to false.
     */
    public void isMainActivity(Activity activity) {
        if (!hasJumpMainActivity) {
            hasJumpMainActivity = activity instanceof AppActivity;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //只在主进程中初始化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            // A secondary process is named differently from the package, usually the package name
            // plus a suffix, so it skips setup. If getProcessName finds no match it returns null,
            // equals fails, and setup is skipped as well.
            if (getApplicationInfo().packageName.equals(processName)) {
                initGameSDK();
                UMConfigure.preInit(getApplicationContext(), SdkConfig.UM_APP_ID, SdkConfig.CHANNEL_NAME);

            }
        } else {
            initGameSDK();
            UMConfigure.preInit(getApplicationContext(), SdkConfig.UM_APP_ID, SdkConfig.CHANNEL_NAME);
        }
    }

    /**
     * 初始化SDK
     */
    public void initGameSDK() {

        LogUtils.init(getApplicationContext());

        ToastUtil.register(getApplicationContext());

        SdkConfig.initSdkConfig(this);

        GalleFenDataSdk.getInstance().init(this);

        initAdSdk();

        closeAndroidPDialog();

        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    protected void initAdSdk() {
    }

    /**
     * Through reflection, sets ActivityThread's mHiddenApiWarningShown field to true, which stops
     * the platform from showing its warning dialog about hidden API use. Any reflection failure is
     * caught and only printed.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.app.ActivityThread");
            Method declaredMethod = aClass.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isHotStart() {
        LogUtils.d("isHotStart" + isColdStart + hasJumpMainActivity + "_" + activityStartNum);
        // True only when exactly one activity has started, the app is not on its cold start, and
        // the main AppActivity has been reached. For example, activityStartNum 2 gives false even
        // if the other two conditions hold.
        return 1 == activityStartNum && isColdStart == false && hasJumpMainActivity == true;
    }

    protected boolean customCondition() {
        long current = System.currentTimeMillis();
        long offTime = current - getLeaveAppTime();
        LogUtils.d("距离时间_" + offTime + "__" + GalleFenDataSdk.splashWakeDelay);
        // The comparison is strict. If the app was left at 10000 ms, the time is now 40000 ms and
        // splashWakeDelay is 30000, offTime is 30000 and the result is false.
        return offTime > GalleFenDataSdk.splashWakeDelay;
    }


    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the first running process whose pid matches this one, or null if
        // none matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
