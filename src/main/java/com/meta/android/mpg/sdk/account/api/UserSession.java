/*
 * Current user's session: uid, sid, name, icon and phone, with setters, loading from a JSON string
 * and a logged-in check.
 */
package com.meta.android.mpg.sdk.account.api;

import com.meta.android.mpg.account.model.UserInfo;

public interface UserSession {
    String getUserIcon();

    UserInfo getUserInfo();

    void setUserInfo(String uid, String sid, String userName, String userIcon);

    boolean saveFromJson(String userJson);

    String getUid();

    String getPhone();

    String getUserName();

    String getSid();

    void setPhone(String phone);

    boolean isLoggedIn();
}
