/*
 * Waits for an activity resume after the user was sent to log in through MetaApp. It then runs the
 * MetaApp login and feeds the outcome back into RealNameLoginHandler's step callback through
 * ResumeLoginCallback.
 */
package com.meta.android.mpg.account.internal.ui.login.handler;

import android.app.Activity;

import com.meta.android.mpg.account.internal.ui.login.MetaAppLoginInvoker;
import com.meta.android.mpg.common.lifecycle.ActivityLifecycleAdapter;
import com.meta.android.mpg.common.lifecycle.ActivityMonitor;
import com.meta.android.mpg.common.util.Logger;

class RealNameResumeListener extends ActivityLifecycleAdapter {

    final RealNameLoginHandler handler;
    final RealNameLoginHandler.LoginStepCallback stepCallback;

    RealNameResumeListener(RealNameLoginHandler realNameLoginHandler, RealNameLoginHandler.LoginStepCallback callback) {
        this.handler = realNameLoginHandler;
        this.stepCallback = callback;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        Logger.i("RealNameTask", "onActivityResumed回到了activity页面了" + handler.pendingState + "-----" + handler.loginCallback);
        // Other resumes are ignored while pendingState is not 100.
        if (handler.pendingState == 100) {
            loginAfterResume();
        }
    }

    private void loginAfterResume() {
        // Reset first so later resumes do not start a second login; the listener registered by
        // startLoginListening is then unregistered.
        handler.pendingState = -1;
        MetaAppLoginInvoker.login(handler.activity, new ResumeLoginCallback(this));
        ActivityMonitor.getInstance().unregisterListener(handler.activityListener);
    }
}
