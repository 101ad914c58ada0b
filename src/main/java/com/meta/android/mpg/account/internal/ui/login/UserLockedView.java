/*
 * Shows a floating notice over an activity with a fixed title, content text from the caller and
 * one positive button. show stores the listener on the singleton, then works on the main thread:
 * it builds or reuses the layout, adds it through FloatViewManager and sets the text. A click
 * calls the listener, if there is one, and removes the view.
 */
package com.meta.android.mpg.account.internal.ui.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.common.util.ThreadUtils;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.internal.FloatViewManager;

public final class UserLockedView {

    private TextView contentView;
    private View rootView;
    private UserLockedListener listener;

    private UserLockedView() {
    }

    public static UserLockedView getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void initView(final Activity activity) {
        Logger.debug("LoadingImpl initView", activity);
        // The layout is built once and reused for later activities, whereas the loading banner
        // rebuilds its view for a new activity.
        if (null == rootView) {
            rootView = ResourceUtils.getLayout(activity, "mpg_account_view_user_locked");
        }

        TextView title = rootView.findViewById(ResourceUtils.getId(activity,
                "tv_account_user_locked_title"));
        contentView = rootView.findViewById(ResourceUtils.getId(activity,
                "tv_account_user_locked_content"));
        Button positiveButton = rootView.findViewById(ResourceUtils.getId(activity,
                "btn_account_user_locked_positive"));
        title.setText(ResourceUtils.getString(activity, "mpg_system_notice"));
        // The click listener is replaced on each show, so it removes the view from the activity of
        // the latest call.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
                FloatViewManager.getInstance().remove(activity, rootView);
            }
        });

    }

    public void show(final Activity activity, final String content, final UserLockedListener listener) {
        // The listener is read at click time, so a later show call changes which listener an
        // already shown notice invokes.
        this.listener = listener;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initView(activity);
                FloatViewManager.getInstance().show(activity, rootView, 11);
                contentView.setText(content);
            }
        });
    }

    public interface UserLockedListener {

        void onPositiveClick();
    }


    private static class InstanceHolder {

        private static final UserLockedView INSTANCE = new UserLockedView();
    }

}
