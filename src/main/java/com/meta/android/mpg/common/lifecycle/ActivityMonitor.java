/*
 * Holds the application and registers or unregisters lifecycle listeners on it. Before init,
 * registerListener and unregisterListener do nothing.
 */
package com.meta.android.mpg.common.lifecycle;

import android.app.Application;

import com.meta.android.mpg.sdk.account.SessionTracker;

/**
 * Registers the SDK's activity listeners with the application; SessionTracker is always one.
 */
public final class ActivityMonitor {
    private Application application;

    private static class Holder {
        private static final ActivityMonitor INSTANCE = new ActivityMonitor();
    }

    public static ActivityMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Application application) {
        // Registering only for a new application keeps a repeated init with the same one from
        // adding SessionTracker twice. A different application gets SessionTracker registered
        // again, and the earlier application keeps its registration.
        if (this.application != application) {
            this.application = application;
            registerListener(SessionTracker.getInstance());
        }
    }

    public void registerListener(ActivityLifecycleAdapter listener) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(listener);
        }
    }

    public void unregisterListener(ActivityLifecycleAdapter listener) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(listener);
        }
    }
}
