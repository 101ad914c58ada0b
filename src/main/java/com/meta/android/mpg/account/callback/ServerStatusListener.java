package com.meta.android.mpg.account.callback;

/**
 * Called on every setServiceRunning, even when the value does not change.
 */
public interface ServerStatusListener {
    /**
     * False while the server is under maintenance.
     */
    void onServerStatusChanged(boolean running);
}
