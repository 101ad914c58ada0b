/*
 * Receives the result of the MetaApp login started on resume.
 */
package com.meta.android.mpg.account.internal.ui.login.handler;

import com.meta.android.mpg.account.callback.MetaAppCallback;
import com.meta.android.mpg.common.util.Logger;

class ResumeLoginCallback implements MetaAppCallback {

    final RealNameResumeListener listener;

    ResumeLoginCallback(RealNameResumeListener realNameResumeListener) {
        this.listener = realNameResumeListener;
    }

    @Override
    public void onLoginFail(int code, String message) {
        Logger.i("RealNameTask", "登录失败", message);
        // Result 2 becomes failure code 20 in RealNameLoginHandler.login.
        listener.handler.dispatchResult(listener.stepCallback, false, 2);
    }

    @Override
    public void onLoginResult(boolean accountChanged, String uuid, String sessionId, String userName, String userIcon) {
        Logger.i("RealNameTask", "登录成功");
        // Success restarts from the user-state check with the same step callback, so the
        // login-dialog and real-name checks run again for the newly logged-in account.
        listener.handler.checkUserState(listener.stepCallback);
    }
}
