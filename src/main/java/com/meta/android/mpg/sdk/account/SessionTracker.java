/*
 * Activity lifecycle listener that measures foreground play time and refreshes account state.
 * Resume stores the current wall-clock second and starts account-change listening for that
 * activity. Pause reports the seconds since the last resume. On resume, a logged-in session also
 * marks the maintenance service as running if it was not.
 */
package com.meta.android.mpg.sdk.account;

import android.app.Activity;

import com.meta.android.mpg.sdk.account.session.UserSessionProvider;
import com.meta.android.mpg.account.internal.ui.login.AccountChangeNotifier;
import com.meta.android.mpg.report.ReportEvents;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.common.lifecycle.ActivityLifecycleAdapter;
import com.meta.android.mpg.account.internal.ui.maintenance.MaintenanceManager;

public final class SessionTracker extends ActivityLifecycleAdapter {

    /**
     * Zero until the first resume, which lets pause skip the report when no resume has happened
     * yet.
     */
    private long mResumeTimeSeconds;

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        Logger.log("onPause");
        if (mResumeTimeSeconds != 0) {
            // Example: resumed at second 1000 and paused at second 1090 gives a play time of 90.
            long playTime = System.currentTimeMillis() / 1000 - mResumeTimeSeconds;
            ReportEvents.reportUserPlayTime(playTime);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        Logger.log("onResume");
        mResumeTimeSeconds = System.currentTimeMillis() / 1000;
        AccountChangeNotifier.getInstance().listenAccountChange(activity);

        if (UserSessionProvider.getSession().isLoggedIn()) {
            if (!MaintenanceManager.getInstance().isServiceRunning()) {
                Logger.log("ServiceRunState false");
                MaintenanceManager.getInstance().setServiceRunning(true);
            }
        }
    }

    private static class Holder {
        private static final SessionTracker INSTANCE = new SessionTracker();
    }
}
