/*
 * Keeps one process-wide instance that holds the latest play and recharge beans for the limit
 * dialogs and forwards dialog results to a single registered callback. Setting a new callback
 * replaces the old one. notifyResult drops results silently while no callback is set.
 */
package com.meta.android.mpg.account.internal.ui.dialog;

import com.meta.android.mpg.account.bean.RealNameBean;

public final class RealNameManager {
    private DialogCallback callback;
    private RealNameBean.RechargeBean rechargeBean;
    private RealNameBean.PlayGameBean playGameBean;

    private static class InstanceHolder {
        /**
         * The holder class is loaded only on the first getInstance call, and the JVM makes that
         * initialization thread-safe without locking.
         */
        private static final RealNameManager INSTANCE = new RealNameManager();
    }

    public static RealNameManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private RealNameManager() {
    }

    public RealNameBean.PlayGameBean getPlayGameBean() {
        return playGameBean;
    }

    public void notifyResult(int type, int result, int code) {
        if (callback != null) {
            callback.onDialogResult(type, result, code);
        }
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public RealNameBean.RechargeBean getRechargeBean() {
        return rechargeBean;
    }

    /**
     * Kept from the latest real-name status, for the play and recharge limit dialogs.
     */
    public void setBeans(RealNameBean.PlayGameBean playGameBean, RealNameBean.RechargeBean rechargeBean) {
        this.playGameBean = playGameBean;
        this.rechargeBean = rechargeBean;
    }

}
