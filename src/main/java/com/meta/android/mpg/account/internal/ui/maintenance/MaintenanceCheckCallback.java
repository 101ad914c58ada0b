package com.meta.android.mpg.account.internal.ui.maintenance;

/**
 * Also told false when the request fails, the same as no maintenance.
 */
public interface MaintenanceCheckCallback {
    /**
     * True while the server is under maintenance.
     */
    void onMaintenanceChecked(boolean inMaintenance);
}
