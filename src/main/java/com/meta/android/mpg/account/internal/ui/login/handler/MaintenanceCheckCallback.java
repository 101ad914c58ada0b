/*
 * Handles the maintenance-status reply for MaintenanceLoginHandler and decides whether the chain
 * goes on. A successful reply with data shows the maintenance screen, and a successful reply
 * without data continues to the next handler. Return code 3009 shows the locked-user view.
 * Anything else, including a null reply or a failed request, reports a login failure to the
 * callback.
 */
package com.meta.android.mpg.account.internal.ui.login.handler;

import com.meta.android.mpg.account.bean.MaintainBean;
import com.meta.android.mpg.account.callback.LoginCallback;
import com.meta.android.mpg.account.internal.ui.login.UserLockedView;
import com.meta.android.mpg.account.internal.ui.maintenance.MaintenanceManager;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.foundation.net.HttpCallback;

class MaintenanceCheckCallback extends HttpCallback<MaintainBean> {

    /**
     * Reads the owning handler's activity and calls its package-private loginNext and
     * notifyLoginFail.
     */
    final MaintenanceLoginHandler handler;
    final LoginCallback loginCallback;

    MaintenanceCheckCallback(MaintenanceLoginHandler maintenanceLoginHandler, LoginCallback callback) {
        this.handler = maintenanceLoginHandler;
        this.loginCallback = callback;
    }

    @Override
    public void onSuccess(MaintainBean bean) {
        // 检查停服状态
        if (bean != null && bean.isSuccess() && bean.getData() != null) {
            Logger.d(MaintenanceLoginHandler.TAG, "当前状态:停服维护提示");
            // This branch calls neither the next handler nor the login callback here.
            MaintenanceManager.getInstance().show(handler.activity, bean.getData());
        } else if (bean != null && bean.isSuccess() && bean.getData() == null) {
            Logger.d(MaintenanceLoginHandler.TAG, "当前状态:不需要维护，执行下一步实名验证");
            handler.loginNext(loginCallback);
            MaintenanceManager.getInstance().skipMaintenance();
        } else if (bean != null && bean.getReturnCode() == 3009) {
            //返回3009是账号被列入黑名单
            Logger.d(MaintenanceLoginHandler.TAG, "当前状态: 账号黑名单");
            UserLockedView.getInstance().show(handler.activity, bean.getReturnMsg(), new UserLockedListener(this));
        } else {//其他另外的参数
            Logger.d(MaintenanceLoginHandler.TAG, "当前状态: 登录失败,其他错误");
            // Code 18 marks an unusable reply; a failed request uses 17 instead.
            handler.notifyLoginFail(loginCallback, 18, "login fail login auth error");
        }
    }

    @Override
    public void onFailure(String desc) {
        Logger.d("checkState fail", desc);
        handler.notifyLoginFail(loginCallback, 17, "login fail request fail");
    }
}
