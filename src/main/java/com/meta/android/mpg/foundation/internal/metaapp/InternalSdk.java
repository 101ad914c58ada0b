/*
 * Contract for the embedded account SDK: initialisation, login state and dialogs, visitor and
 * real-name checks, client detection and jump handling. The event reporter reads isLogin and
 * getUserId from it for every event.
 */
package com.meta.android.mpg.foundation.internal.metaapp;

import android.app.Activity;
import android.content.Context;

public interface InternalSdk {
    void init(Context context);
    boolean isLogin();
    boolean showLoginDialog(Activity activity);
    boolean login(Activity activity, String loginType, String data);
    boolean isVisitor();
    boolean needRealNameCheck();
    String getUserId();
    void showRealNameDialog(Activity activity);
    boolean isInClient();
    boolean isMetaAppLogin();
    String getPackageName();
    boolean isLoginSkipped();
    boolean isAvailable();
    void handleJump(Activity activity, String jumpType, String jumpParam);
}
