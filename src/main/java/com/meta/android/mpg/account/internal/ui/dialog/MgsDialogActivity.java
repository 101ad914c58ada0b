/*
 * Shows one of five dialogs inside a single activity: the integer extra "extra_int_type" decides
 * which DialogContract implementation is built on top of the shared layout. The two static
 * starters set that type (11 or 4), launch the activity and register the caller's DialogCallback
 * with RealNameManager. onCreate inflates the layout before handleIntent runs, because each
 * dialog's show() finds its views in this activity. An unknown or missing type closes the activity
 * at once.
 */
package com.meta.android.mpg.account.internal.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.foundation.internal.ResourceUtils;

/**
 * Activity that hosts the real-name and limit dialogs, chosen by the type in the intent.
 */
public class MgsDialogActivity extends Activity {

    private static final String TAG = MgsDialogActivity.class.getSimpleName();

    /**
     * Starts the activity with type 11, which handleIntent maps to NotLoginDialog; a null context
     * returns without launching or storing the callback.
     */
    public static void startNotLogin(Context context, final DialogCallback callback) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MgsDialogActivity.class);
        intent.putExtra("extra_int_type", 11);
        // A context that is not an Activity has no task to join, and Android refuses to start an
        // activity from it unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        RealNameManager.getInstance().setCallback(callback);
    }

    /**
     * Same launch as startNotLogin, but with type 4, which builds RealNameAuthDialog.
     */
    public static void startRealNameHint(Context context, final DialogCallback callback) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MgsDialogActivity.class);
        intent.putExtra("extra_int_type", 4);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        RealNameManager.getInstance().setCallback(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "mpg_account_activity_dialog"));
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A second intent sent to this running instance builds a fresh dialog, which rebinds the
        // same views.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Both extras default to 0. The two starters above put no reason extra, so the dialogs
        // they open get reason 0, and a type of 0 falls into the default branch and finishes.
        int type = intent.getIntExtra("extra_int_type", 0);
        int reason = intent.getIntExtra("extra_int_reason", 0);

        DialogContract dialog;
        switch (type) {
            case 2:
                Logger.d(TAG, "showRechargeLimit");
                dialog = new RechargeLimitDialog(this, reason);
                break;
            case 1:
                Logger.d(TAG, "showPlayLimit");
                dialog = new PlayLimitDialog(this, reason);
                break;
            case 11:
                dialog = new NotLoginDialog(this, reason);
                break;
            case 3:
                Logger.d(TAG, "showPlayQuitConfirm");
                dialog = new QuitConfirmDialog(this, reason);
                break;
            case 4:
                Logger.d(TAG, "showRealNameHint");
                dialog = new RealNameAuthDialog(this, reason);
                break;
            default:
                Logger.d(TAG, "do nothing");
                finish();
                return;
        }
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a dialog is shown
    }

}
