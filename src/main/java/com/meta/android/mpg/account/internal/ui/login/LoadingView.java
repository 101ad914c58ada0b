/*
 * Shows a welcome-back banner as a floating view over an activity and removes it two seconds
 * later. show keeps the activity weakly, then works on the main thread: it builds or reuses the
 * layout, adds it through FloatViewManager, fills in the session's user name and posts message 0
 * with a 2000 ms delay. When that message arrives, the handler removes the view and clears
 * anything else pending.
 */
package com.meta.android.mpg.account.internal.ui.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.common.util.ThreadUtils;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.internal.FloatViewManager;

import java.lang.ref.WeakReference;

final class LoadingView {

    private static final String TAG = "fsasGG";
    /**
     * The no-argument Handler uses the looper of the thread that first builds this singleton, so
     * removal runs on that thread.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // activityRef holds the activity weakly, so get() returns null if the activity has
            // been collected.
            if (msg.what == 0 && activityRef != null) {
                FloatViewManager.getInstance().remove(activityRef.get(), loadingView);
            }
            // Clearing the queue drops later delayed messages, so two overlapping show calls end
            // with a single removal.
            handler.removeCallbacksAndMessages(null);
        }
    };
    private View loadingView;
    private TextView messageView;
    private WeakReference<Activity> activityRef;


    private LoadingView() {
    }

    public static LoadingView getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void initView(Activity activity) {
        Logger.debug(TAG, "LoadingImpl initView", activity);
        // A view made for an earlier activity is made again, so that activity is not kept.
        if (null == loadingView || loadingView.getContext() != activity) {
            loadingView = ResourceUtils.getLayout(activity, "mpg_account_view_loading");
        }

        // The text view is looked up on every show because loadingView may have just been rebuilt
        // for a new activity.
        messageView = loadingView.findViewById(ResourceUtils.getId(activity, "contentTv"));
    }

    public void show(final Activity activity) {
        activityRef = new WeakReference<>(activity);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initView(activity);
                FloatViewManager.getInstance().show(activity, loadingView, 0);
                String username = UserSessionProvider.getSession().getUserName();
                String message = ResourceUtils.getFormattedString(activity, "mpg_welcome_back", username);
                messageView.setText(message);
                handler.sendEmptyMessageDelayed(0, 2000L);

            }
        });
    }

    private static class InstanceHolder {

        private static final LoadingView INSTANCE = new LoadingView();
    }

}
