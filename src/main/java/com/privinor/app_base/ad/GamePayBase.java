/*
 * Base for pay managers: it adds the pay entry points to the lifecycle contract, logs resume and
 * pause, and can end the app.
 */
package com.privinor.app_base.ad;

import android.app.Activity;
import android.os.Process;

import com.privinor.app_base.log.LogUtils;
import com.privinor.app_base.manager.RDAppManager;

public abstract class GamePayBase extends GameBase {

    public abstract void doPay(int index);

    public abstract void RepairPay();

    @Override
    public void onResume() {
        LogUtils.d("GamePayBase onResume");
    }

    @Override
    public void onPause() {
        LogUtils.d("GamePayBase onPause");
    }

    /**
     * Ends the game activity and the process.
     */
    public void exitApp() {
        Activity activity = RDAppManager.mActivity;
        // mActivity stays null until RDAppManager.init runs; the process is killed either way.
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
