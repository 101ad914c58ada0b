/*
 * Chooses the first login step from the SDK's MetaApp-login flag; the returned handler has no next
 * handler until the caller sets one.
 */
package com.meta.android.mpg.account.internal.ui.login.handler;

import android.app.Activity;

import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;

public class LoginHandlerFactory {

    public static LoginHandler create(Activity activity) {
        if (InternalSdkProvider.getSdk().isMetaAppLogin()) {
            return new MetaAppLoginHandler(activity);
        } else {
            return new AutoLoginHandler(activity);
        }
    }
}
