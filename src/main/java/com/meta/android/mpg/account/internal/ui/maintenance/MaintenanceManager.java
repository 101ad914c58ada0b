/*
 * Tracks whether the game server is up and shows a floating notice when it is not. show and
 * checkServerStatus clear the running flag, skipMaintenance sets it back, and setServiceRunning
 * reports each change to every registered listener. The activity passed to show is kept weakly, so
 * a later check with showUI can reopen the notice and dismiss can remove it.
 */
package com.meta.android.mpg.account.internal.ui.maintenance;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meta.android.mpg.account.bean.MaintainBean;
import com.meta.android.mpg.account.callback.ServerStatusListener;
import com.meta.android.mpg.account.internal.ui.login.LoginApi;
import com.meta.android.mpg.common.util.ThreadUtils;
import com.meta.android.mpg.foundation.internal.FloatViewManager;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.sdk.account.api.MaintenanceService;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Server maintenance: the notice view, the running flag and its listeners.
 */
public final class MaintenanceManager implements MaintenanceService {
    /**
     * A copy-on-write set ignores duplicate listeners and iterates over a snapshot, so a listener
     * added during a notification misses that round.
     */
    private final Set<ServerStatusListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Starts true, so the server counts as running until a check or show says otherwise. volatile
     * lets other threads read the latest value.
     */
    private volatile boolean serviceRunning = true;
    private View maintenanceView;
    private WeakReference<Activity> activityRef;

    private static class Holder {
        private static final MaintenanceManager INSTANCE = new MaintenanceManager();
    }

    public static MaintenanceManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Shows the maintenance notice (keys "title" and "content") and marks the server stopped.
     */
    @Override
    public void show(final Activity activity, final Map<String, String> mapExtra) {
        // The flag is cleared and listeners are notified on the calling thread, before the view is
        // built on the main thread.
        setServiceRunning(false);
        // The weak reference keeps this singleton from holding the activity past its life.
        activityRef = new WeakReference<>(activity);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                maintenanceView = ResourceUtils.getLayout(activity, "mpg_account_view_maintenance");
                TextView title = maintenanceView.findViewById(ResourceUtils.getId(activity, "tvMaintenanceTitle"));
                TextView content = maintenanceView.findViewById(ResourceUtils.getId(activity, "tvMaintenanceContent"));
                title.setText(mapExtra.get("title"));
                content.setText(mapExtra.get("content"));
                // mapExtra must not be null here. A missing title or content key leaves that text
                // empty.
                FloatViewManager.getInstance().show(activity, maintenanceView, 12);
            }
        });
    }

    @Override
    public void addServerStatusListener(ServerStatusListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setServiceRunning(boolean isRunning) {
        serviceRunning = isRunning;
        for (ServerStatusListener listener : listeners) {
            listener.onServerStatusChanged(isRunning);
        }
    }

    /**
     * Asks the server; under maintenance the notice shows when showUI is set. A failed request
     * counts as no maintenance.
     */
    @Override
    public void checkServerStatus(final boolean showUI, final MaintenanceCheckCallback callback) {
        LoginApi.getMaintainInfo(new HttpCallback<MaintainBean>() {
            @Override
            public void onSuccess(MaintainBean bean) {
                // Maintenance means a successful reply with non-null data. For example, a success
                // reply whose data is null counts as running.
                boolean inMaintenance = bean != null && bean.isSuccess() && bean.getData() != null;
                // With showUI set but no activity remembered from an earlier show, only the flag
                // is cleared and no notice appears.
                if (inMaintenance && showUI && activityRef != null && activityRef.get() != null) {
                    show(activityRef.get(), bean.getData());
                } else if (inMaintenance) {
                    setServiceRunning(false);
                }
                // The callback runs after the flag change, so listeners already see false by the
                // time it learns of maintenance.
                callback.onMaintenanceChecked(inMaintenance);
            }

            @Override
            public void onFailure(String error) {
                // A failed request leaves the running flag as it was.
                callback.onMaintenanceChecked(false);
            }
        });
    }

    @Override
    public boolean isServiceRunning() {
        return serviceRunning;
    }

    @Override
    public void dismiss() {
        if (activityRef != null) {
            FloatViewManager.getInstance().remove(activityRef.get(), maintenanceView);
        }
    }

    /**
     * The login found no maintenance, so the server runs.
     */
    public void skipMaintenance() {
        setServiceRunning(true);
    }
}
