/*
 * Holds a signed-in user's id, session id, name and icon url in public fields.
 */
package com.meta.android.mpg.account.model;

public class UserInfo {
    public String uid;
    public String sid;
    public String userName;
    public String userIcon;

    public UserInfo() {
    }

    public UserInfo(String uid, String sid, String userName, String userIcon) {
        this.uid = uid;
        this.sid = sid;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    @Override
    public String toString() {
        // sid is left out, so logging a UserInfo does not print the session id.
        return "UserInfo{uid=" + uid + ", userName=" + userName + ", userIcon=" + userIcon + "}";
    }
}
