/*
 * Maintenance contract: shows or dismisses a maintenance view on an activity with extra string
 * pairs. It checks server status with or without UI, notifies status listeners and tracks a
 * service-running flag.
 */
package com.meta.android.mpg.sdk.account.api;

import android.app.Activity;

import com.meta.android.mpg.account.callback.ServerStatusListener;
import com.meta.android.mpg.account.internal.ui.maintenance.MaintenanceCheckCallback;

import java.util.Map;

public interface MaintenanceService {
    void show(Activity activity, Map<String,String> mapExtra);

    void addServerStatusListener(ServerStatusListener listener);

    void setServiceRunning(boolean isRunning);

    void checkServerStatus(boolean showUI, MaintenanceCheckCallback callback);

    boolean isServiceRunning();

    void dismiss();
}
