package com.meta.android.mpg.common.util;

import android.text.TextUtils;

public final class UserChecker {
    /**
     * A user needs an id and a token; name and icon may be blank.
     */
    public static boolean isEmptyUser(String id, String token, String name, String icon) {
        // Null and empty count the same, so a token of "" still makes an empty user.
        return TextUtils.isEmpty(id) || TextUtils.isEmpty(token);
    }
}
