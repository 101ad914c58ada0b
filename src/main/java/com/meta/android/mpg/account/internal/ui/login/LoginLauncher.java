/*
 * Builds a fresh chain of login steps on each launch and starts it through a LoginController. The
 * chain runs the handler that LoginHandlerFactory picks for the activity, then the maintenance
 * check, then the real-name check. The caller's callback is handed to the controller when the
 * chain starts.
 */
package com.meta.android.mpg.account.internal.ui.login;

import android.app.Activity;

import com.meta.android.mpg.account.callback.LoginCallback;
import com.meta.android.mpg.account.internal.ui.login.handler.LoginHandlerFactory;
import com.meta.android.mpg.account.internal.ui.login.handler.LoginController;
import com.meta.android.mpg.account.internal.ui.login.handler.LoginHandler;
import com.meta.android.mpg.account.internal.ui.login.handler.RealNameLoginHandler;
import com.meta.android.mpg.account.internal.ui.login.handler.MaintenanceLoginHandler;

/**
 * 利用责任链组织登录步骤
 */
public class LoginLauncher {

    private static final class InstanceHolder {

        private static final LoginLauncher INSTANCE = new LoginLauncher();
    }

    public static LoginLauncher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void launch(final Activity activity, final LoginCallback callback) {

        // 创建责任链每一步的对象
        LoginController loginController = new LoginController(activity);
        LoginHandler firstHandler = LoginHandlerFactory.create(activity);

        LoginHandler maintenanceHandler = new MaintenanceLoginHandler(activity);
        RealNameLoginHandler realNameLoginHandler = new RealNameLoginHandler(activity);

        // 构造责任链
        loginController.setHandler(firstHandler);
        // Each step is linked only to its successor, so these two calls fix the order in which the
        // checks run.
        firstHandler.setNextHandler(maintenanceHandler);
        maintenanceHandler.setNextHandler(realNameLoginHandler);

        //开始走责任链流程
        loginController.login(callback);

    }
}
