/*
 * Runs the real-name step, reporting to the stored LoginCallback without ever calling loginNext.
 * Each check runs asynchronously and passes a LoginStepCallback along: the server config decides
 * whether real-name checks are needed, then the user's state leads either to a login dialog or to
 * a real-name check, which may lead to a hint dialog and the real-name screen. Outcomes reach the
 * step callback made in login as success or a result number, except that a config without the
 * real-name requirement reports success directly. pendingState and activityListener are shared
 * with RealNameResumeListener to resume after the user leaves to log in through MetaApp.
 */
package com.meta.android.mpg.account.internal.ui.login.handler;

import android.app.Activity;

import com.meta.android.mpg.account.bean.ControllerBean;
import com.meta.android.mpg.account.bean.VisitorBean;
import com.meta.android.mpg.account.callback.LoginCallback;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.internal.ui.dialog.DialogCallback;
import com.meta.android.mpg.account.internal.ui.dialog.MgsDialogActivity;
import com.meta.android.mpg.account.internal.ui.login.AccountChangeNotifier;
import com.meta.android.mpg.account.internal.ui.login.LoginApi;
import com.meta.android.mpg.account.internal.ui.realname.RealNameManager;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.report.ReportEvents;
import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.common.lifecycle.ActivityLifecycleAdapter;
import com.meta.android.mpg.common.lifecycle.ActivityMonitor;
import com.meta.android.mpg.common.util.LocationUtil;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.common.util.ToastUtil;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.internal.metaapp.EventTrackerProvider;
import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;
import com.meta.android.mpg.foundation.net.HttpCallback;

/**
 * 针对实名制的任务处理
 */
public class RealNameLoginHandler extends LoginHandler {

    private static final String TAG = "gsgaf";
    /**
     * Set in login and read by the notify methods; a null callback makes results silent.
     */
    LoginCallback loginCallback;
    /**
     * The resume listener registered by startLoginListening, kept so RealNameResumeListener can
     * unregister it.
     */
    ActivityLifecycleAdapter activityListener;
    /**
     * -1 means no pending MetaApp login; checkMetaAppLogin sets 100, and RealNameResumeListener
     * acts only on 100 and resets it.
     */
    int pendingState = -1;

    public RealNameLoginHandler(Activity activity) {
        super(activity);
    }

    /**
     * First step: a skipped login counts as success; otherwise the controller config fetched from
     * the location-based URL decides whether the real-name checks run.
     */
    private void checkLoginController(final LoginStepCallback stepCallback) {
        Logger.d(TAG, "loginController");
        if (InternalSdkProvider.getSdk().isLoginSkipped()) {
            dispatchResult(stepCallback, true, 0);
            return;
        }

        String spUrl = LocationUtil.getUrl(AppConfig.getInstance().getHost());
        LoginApi.getControllerConfig(spUrl, new HttpCallback<ControllerBean>() {

            @Override
            public void onSuccess(ControllerBean data) {
                if (data != null && data.isNeedRealName()) {
                    RealNameLoginHandler.this.checkUserState(stepCallback);
                } else {
                    // This path reports success straight to loginCallback, bypassing the step
                    // callback, so login's onStep does not run here.
                    notifyDirectLoginSuccess();
                }
            }

            @Override
            public void onFailure(String desc) {
                Logger.d(TAG, "loginController onFail");
                // Result 1 maps to code 17 in login.
                dispatchResult(stepCallback, false, 1);
            }

        });
    }

    /**
     * 检查用户状态
     */
    void checkUserState(final LoginStepCallback stepCallback) {
        Logger.d(TAG, "login checkUserState"); // 有无账号用来区分。
        // 检查用户是游客还是账号
        LoginApi.isVisitor(new HttpCallback<VisitorBean>() {
            @Override
            public void onSuccess(VisitorBean data) {
                // A null or unsuccessful reply takes the same path as isData true and shows the
                // login dialog; only a successful reply with isData false goes on to the real-name
                // check.
                if (data == null || !data.isSuccess() || data.isData()) {
                    showLoginDialog(stepCallback); // 游客显示登录
                } else {
                    //检查是否已实名
                    checkRealName(stepCallback);
                }
            }

            @Override
            public void onFailure(String desc) {
                dispatchResult(stepCallback, false, 1);
            }
        });
    }

    /**
     * 显示登录dialog
     */
    private void showLoginDialog(final LoginStepCallback stepCallback) {
        ReportEvents.reportVisitorLoginDialogShown("login");
        MgsDialogActivity.startNotLogin(activity, new DialogCallback() {
            @Override
            public void onDialogResult(int type, int result, int code) {
                // Only dialog type 11 is handled here; other results are ignored.
                if (type != 11) {
                    return;
                }

                if (result == 1) {// 只对float的退出登录处理
                    // Outside MetaApp login, result 1 dispatches nothing, so the step callback is
                    // not called.
                    if (InternalSdkProvider.getSdk().isMetaAppLogin()) {
                        quitByFloatView();
                        dispatchResult(stepCallback, false, 2);
                    }
                } else if (result == 2) { // 去登录
                    checkMetaAppLogin(stepCallback);
                }
            }

        });
    }

    /**
     * Returns without dispatching when MetaApp login is off or gotoLogin returns false (which only
     * shows a toast); otherwise it waits for the app to resume.
     */
    private void checkMetaAppLogin(final LoginStepCallback stepCallback) {
        if (!InternalSdkProvider.getSdk().isMetaAppLogin()) {
            return;
        }

        if (!EventTrackerProvider.getModule().gotoLogin()) {
            ToastUtil.show(activity, ResourceUtils.getString(activity, "mpg_need_login_meta"));
        } else {
            Logger.v(TAG + " 开始取消账号监听");
            // Account-change notifications are turned off while the user logs in elsewhere;
            // login's onStep turns them back on once a result is dispatched.
            AccountChangeNotifier.getInstance().setEnabled(false);
            // Set before the listener is registered, so the first resume after leaving the app
            // triggers the MetaApp login.
            pendingState = 100;
            startLoginListening(stepCallback);
        }
    }

    /**
     * 开始监听activity
     */
    private void startLoginListening(final LoginStepCallback stepCallback) {
        activityListener = new RealNameResumeListener(this, stepCallback);
        ActivityMonitor.getInstance().registerListener(activityListener);
    }

    /**
     * 显示实名认证
     */
    private void showRealNameAuth(final LoginStepCallback stepCallback) {
        Logger.d(TAG, "打开实名认证界面");
        RealNameManager.getInstance().startRealNameAuth(activity, false, new RealNameAuthenticationCallback() {

            @Override
            public void realNameAuthenticationResult(RealNameResult result) {
                Logger.d(TAG, "实名认证完成");
                // Return codes 200 and 500 both count as success; any other code gives result 3,
                // which login maps to code 19.
                if (result.getReturnCode() == 200 || result.getReturnCode() == 500) { // 认证结果
                    dispatchResult(stepCallback, true, 0);
                } else {
                    dispatchResult(stepCallback, false, 3);
                }
            }
        });
    }

    /**
     * Package-private so RealNameResumeListener and ResumeLoginCallback can deliver results; a
     * null step callback drops them.
     */
    final void dispatchResult(LoginStepCallback stepCallback, boolean isSuccess, int result) {
        if (stepCallback != null) {
            stepCallback.onStep(isSuccess, result);
        }
    }

    /**
     * 检查实名验证
     */
    private void checkRealName(final LoginStepCallback stepCallback) {
        Logger.d(TAG, "login checkRealName");
        RealNameManager.getInstance().checkRealName(false, new RealNameAuthenticationCallback() {

            @Override
            public void realNameAuthenticationResult(RealNameResult result) { // 查询实名认证是否完成
                Logger.d(TAG, "login is RealName");
                // handleResult decides whether the account already counts as real-named; if not,
                // the hint dialog is shown.
                if (RealNameManager.getInstance().handleResult(result)) {
                    dispatchResult(stepCallback, true, 0);
                } else {
                    Logger.d(TAG, "login not RealName");
                    // 显示认证提示
                    showRealNameTip(stepCallback);
                }
            }
        });
    }

    /**
     * 显示实名认证提示dialog
     */
    private void showRealNameTip(final LoginStepCallback stepCallback) {
        MgsDialogActivity.startRealNameHint(activity, new DialogCallback() {

            @Override
            public void onDialogResult(int type, int result, int code) {
                // Only dialog type 4 belongs to the real-name hint.
                if (type != 4) {
                    return;
                }

                Logger.d(TAG, "realname tip click result");
                if (result == 1) {
                    // As with the login dialog, result 1 outside MetaApp login dispatches nothing.
                    if (InternalSdkProvider.getSdk().isMetaAppLogin()) {
                        quitByFloatView();
                        dispatchResult(stepCallback, false, 3);
                    }
                } else if (result == 2) { // 去实名
                    showRealNameAuth(stepCallback);
                }
            }
        });
    }

    private void quitByFloatView() {
        // A toast is shown only when goHome returns false.
        if (!EventTrackerProvider.getModule().goHome())
            ToastUtil.show(activity, ResourceUtils.getString(activity, "mpg_quit_by_float_view"));
    }

    @Override
    public void login(LoginCallback callback) {
        Logger.d(TAG, "执行RealNameAuthenticationTaskHandler流程....");
        loginCallback = callback;
        // Result numbers map to failure codes: 1 gives 17, 2 gives 20, and any other value, such
        // as 3, gives 19. For example, declining the real-name hint under MetaApp login dispatches
        // 3, so loginFail receives 19 with "need real name".
        checkLoginController(new LoginStepCallback() {
            @Override
            public void onStep(boolean isSuccess, int result) {
                if (isSuccess) {
                    notifyDirectLoginSuccess();
                } else {
                    int code;
                    String msg = "login fail request fail";
                    switch (result) {
                        case 1:
                            code = 17;
                            msg = "login fail request fail";
                            break;
                        case 2:
                            code = 20;
                            msg = "need login metaApp";
                            break;
                        default:
                            code = 19;
                            msg = "need real name";
                            break;
                    }
                    notifyLoginFail(code, msg);
                }
                Logger.v(TAG + " 开始恢复账号监听");
                // Runs after success and failure alike, undoing the disable done in
                // checkMetaAppLogin.
                AccountChangeNotifier.getInstance().setEnabled(true);
            }
        });
    }

    /**
     * Reports whatever ids, name and icon the shared session holds at call time.
     */
    private void notifyDirectLoginSuccess() {
        if (loginCallback != null) {
            Logger.d("directToLoginSuccess");
            loginCallback.loginSuccess(UserSessionProvider.getSession().getUid(), UserSessionProvider.getSession().getSid(), UserSessionProvider.getSession().getUserName(), UserSessionProvider.getSession().getUserIcon());
        }
    }

    private void notifyLoginFail(int code, String msg) {
        if (loginCallback != null) {
            Logger.d("callLoginFail", code, msg);
            loginCallback.loginFail(code, msg);
        }
    }

    /**
     * isSuccess with result 0 means the step passed; on failure, result 1 is a failed request, 2 a
     * MetaApp login that was quit or failed, and 3 a real-name step that failed or was declined.
     */
    public interface LoginStepCallback {
        void onStep(boolean isSuccess, int result);
    }

}
