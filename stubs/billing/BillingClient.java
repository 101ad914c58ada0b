/*
 * STAND-IN, not the real code: the payment channel that takes a signed order's money. It takes
 * none: it answers unpaid, unless a test's own call to setPaidForTest has set it paid.
 */
package billing;

import android.app.Activity;

import java.util.Map;

public final class BillingClient {
    public static final int PAID = 0;
    public static final int UNPAID = 2;

    public interface Listener {
        void onResult(int code, String message);
    }

    private static boolean paid;

    public static void setPaidForTest(boolean paid) {
        BillingClient.paid = paid;
    }

    public static void pay(Activity activity, Map<String, String> signedOrder, Listener listener) {
        System.out.println("[billing stand-in] order " + signedOrder);
        if (paid) {
            listener.onResult(PAID, "paid");
        } else {
            listener.onResult(UNPAID, "unpaid");
        }
    }
}
