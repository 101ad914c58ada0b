package com.meta.android.mpg.foundation.internal.metaapp;

import android.app.Activity;
import android.content.Context;

import com.meta.android.mpg.account.internal.ui.dialog.MgsDialogActivity;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;

/**
 * Tells whether the game runs inside the host app (from the channel of its cache path) and talks
 * to the host app through MetaIntentLauncher.
 */
final class InternalSdkManager implements InternalSdk {
    private Context context;

    private static class Holder {
        private static final InternalSdkManager INSTANCE = new InternalSdkManager();
    }

    static InternalSdkManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void init(Context context) {
        // The application context is kept, so no activity outlives its lifecycle through this
        // field.
        this.context = context.getApplicationContext();
        ChannelResolver.resolve(context);
        MetaAppDetector.detectMetaApp(context);
    }

    @Override
    public boolean isLogin() {
        // Read from the session on every call, never cached here.
        return UserSessionProvider.getSession().isLoggedIn();
    }

    @Override
    public boolean showLoginDialog(Activity activity) {
        return MetaIntentLauncher.launchMetaApp(activity);
    }

    @Override
    public boolean login(Activity activity, String loginType, String data) {
        return MetaIntentLauncher.launchMetaApp(activity, loginType, data);
    }

    @Override
    public boolean isVisitor() {
        // Visitor means exactly "not logged in".
        return !isLogin();
    }

    /**
     * The real-name step needs to know where the game runs, so it waits for the channel.
     */
    @Override
    public boolean needRealNameCheck() {
        return ChannelResolver.isChannelResolved();
    }

    @Override
    public String getUserId() {
        return UserSessionProvider.getSession().getUid();
    }

    @Override
    public void showRealNameDialog(Activity activity) {
        MgsDialogActivity.startRealNameHint(activity, null);
    }

    /**
     * Inside the host app the cache path belongs to the host's package, not the game's.
     */
    @Override
    public boolean isInClient() {
        String channel = ChannelResolver.getChannelPackage();
        // False until the channel is resolved, and false when the channel package is the game's
        // own.
        return context != null && ChannelResolver.isChannelResolved() && channel != null
                && !channel.equals(context.getPackageName());
    }

    @Override
    public boolean isMetaAppLogin() {
        // Same as isInClient.
        return isInClient();
    }

    @Override
    public String getPackageName() {
        // Can be null or the game's own package when not inside the host app.
        return ChannelResolver.getChannelPackage();
    }

    @Override
    public boolean isLoginSkipped() {
        return !needRealNameCheck();
    }

    @Override
    public boolean isAvailable() {
        // Same as isInClient.
        return isInClient();
    }

    @Override
    public void handleJump(Activity activity, String jumpType, String jumpParam) {
        MetaIntentLauncher.launchMetaApp(activity, jumpType, jumpParam);
    }
}
