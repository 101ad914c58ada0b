/*
 * Keeps the current user in memory and mirrors it to preferences under the meta_* keys, using the
 * context from AppConfig. User info loads lazily on the first getUserInfo. setUserInfo replaces it
 * as a whole and persists it, and saveFromJson parses a JSON string into setUserInfo. Phone is
 * held apart from the other fields and has its own read and write path. A user counts as logged in
 * only when both uid and sid are non-empty.
 */
package com.meta.android.mpg.sdk.account.session;

import android.content.Context;
import android.text.TextUtils;

import com.meta.android.mpg.sdk.account.api.UserSession;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.common.util.PrefsUtils;

import org.json.JSONObject;

final class UserSessionImpl implements UserSession {
    /**
     * Null until first loaded or set; getUserInfo fills it from preferences.
     */
    private UserInfo userInfo;
    private String phone = "";

    /**
     * Returns null without a context; otherwise each field is null when its key was never written.
     */
    private UserInfo loadUserInfo(Context context) {
        if (context == null) {
            return null;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.uid = PrefsUtils.getString(context, "meta_uid", null);
        userInfo.sid = PrefsUtils.getString(context, "meta_sid", null);
        userInfo.userName = PrefsUtils.getString(context, "meta_user_name", null);
        userInfo.userIcon = PrefsUtils.getString(context, "meta_user_icon", null);
        // Loading user info also reloads phone, overwriting it with null if the key was never
        // written.
        this.phone = PrefsUtils.getString(context, "meta_user_phone", null);
        return userInfo;
    }

    private void saveUserInfo(Context context, UserInfo userInfo) {
        if (userInfo == null || context == null) {
            return;
        }

        PrefsUtils.putString(context, "meta_uid", userInfo.uid);
        PrefsUtils.putString(context, "meta_sid", userInfo.sid);
        PrefsUtils.putString(context, "meta_user_name", userInfo.userName);
        PrefsUtils.putString(context, "meta_user_icon", userInfo.userIcon);
    }

    private static class Holder {
        private static final UserSessionImpl INSTANCE = new UserSessionImpl();
    }

    public static UserSessionImpl getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String getUserIcon() {
        return getUserInfo().userIcon;
    }

    @Override
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            Context context = AppConfig.getInstance().getContext();

            // A null result leaves userInfo null, so the next call tries loading again.
            userInfo = loadUserInfo(context);
        }

        return userInfo;
    }

    @Override
    public void setUserInfo(String uid, String sid, String userName, String userIcon) {
        UserInfo newUserInfo = new UserInfo();
        newUserInfo.uid = uid;
        newUserInfo.sid = sid;
        newUserInfo.userName = userName;
        newUserInfo.userIcon = userIcon;

        // Memory is updated before persisting, so the new values are visible even when no context
        // is available to save them.
        userInfo = newUserInfo;

        Context context = AppConfig.getInstance().getContext();
        saveUserInfo(context, newUserInfo);
    }

    @Override
    public boolean saveFromJson(String userJson) {
        if (TextUtils.isEmpty(userJson)) {
            return false;
        }
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(userJson);
            // getString throws when a key is missing, so all four keys must be present. Only uid
            // and sid must also be non-empty for the save to happen; otherwise the method returns
            // false.
            String uid = jsonObject.getString("uid");
            String sid = jsonObject.getString("sid");
            String userName = jsonObject.getString("userName");
            String userIcon = jsonObject.getString("userIcon");
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid)) {
                setUserInfo(uid, sid, userName, userIcon);
                success = true;
            }
        } catch (Exception e) {
            // malformed or incomplete JSON counts as failure
        }

        return success;
    }

    @Override
    public String getUid() {
        return getUserInfo().uid;
    }

    @Override
    public String getPhone() {
        // Read from preferences while it is still empty, as a new process has loaded nothing yet.
        Context context = AppConfig.getInstance().getContext();
        if (TextUtils.isEmpty(phone) && context != null) {
            phone = PrefsUtils.getString(context, "meta_user_phone", phone);
        }
        return this.phone;
    }

    @Override
    public String getUserName() {
        return getUserInfo().userName;
    }

    @Override
    public String getSid() {
        return getUserInfo().sid;
    }

    @Override
    public void setPhone(String phone) {
        // The in-memory value changes even without a context; only persisting is skipped.
        this.phone = phone;
        Context context = AppConfig.getInstance().getContext();
        if (context == null) {
            return;
        }
        PrefsUtils.putString(context, "meta_user_phone", phone);
    }

    @Override
    public boolean isLoggedIn() {
        // Both reads go through getUserInfo, which returns the same cached object after the first
        // load.
        return !TextUtils.isEmpty(getUserInfo().uid) && !TextUtils.isEmpty(getUserInfo().sid);
    }
}
