/*
 * Sends an order to the host app as JSON through the internal SDK's handleJump, and later relays
 * the host's answer to the stored PayCallback. attach must run before pay, because the jump starts
 * from the attached activity rather than from the one pay receives. Only one callback is held, so
 * a second pay before payBack replaces the first.
 */
package com.meta.android.mpg.payment.internal.pay;

import android.app.Activity;

import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;
import com.meta.android.mpg.payment.callback.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Pays inside the host app: the order goes to the host, whose answer comes back through payBack.
 */
public final class PayInMetaAppController {
    private WeakReference<Activity> activityRef;
    private PayCallback callback;

    private static class Holder {
        private static final PayInMetaAppController INSTANCE = new PayInMetaAppController();
    }

    public static PayInMetaAppController getInstance() {
        return Holder.INSTANCE;
    }

    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void pay(Activity activity, String productName, String productCode, int productCount, int price, PayCallback callback) {
        this.callback = callback;
        JSONObject order = new JSONObject();
        try {
            order.put("productName", productName).put("productCode", productCode)
                    .put("productCount", productCount).put("price", price);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // activityRef is null until attach has run; if the attached activity has been collected,
        // get() returns null.
        InternalSdkProvider.getSdk().handleJump(activityRef.get(), "pay", order.toString());
    }

    /**
     * The host's answer: paid gives 0, cancelled 2, any other failure 1.
     */
    public void payBack(boolean paid, boolean cancelled, String message) {
        if (callback != null) {
            // For example, paid=false with cancelled=true gives 2. Clearing the callback turns any
            // later payBack into a no-op, so each pay gets one result.
            callback.payResult(paid ? 0 : cancelled ? 2 : 1, message);
            callback = null;
        }
    }
}
