package com.galtevio.goodcraftsman.account;

/**
 * The signed-in member of this process: uid, login flag, role (1 customer, 2 business) and the
 * auth type text the server gives at login. Held in memory only.
 */
public class User {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one state.
     */
    private static final User sUser = new User();

    private String mUid = "";
    private boolean mLogin;
    /**
     * Stays 0 until setUserRole runs.
     */
    private int mUserRole;
    private String mAuthType = "";

    private User() {
    }

    public static User getInstance() {
        return sUser;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        // A null uid is stored as "", so getUid never returns null.
        mUid = uid == null ? "" : uid;
    }

    public boolean isLogin() {
        return mLogin;
    }

    public void setLogin(boolean login) {
        mLogin = login;
    }

    public int getUserRole() {
        return mUserRole;
    }

    public void setUserRole(int userRole) {
        mUserRole = userRole;
    }

    /**
     * Never null, so callers may compare it with equals directly.
     */
    public String getAuthType() {
        return mAuthType;
    }

    public void setAuthType(String authType) {
        mAuthType = authType == null ? "" : authType;
    }

    /**
     * Logs the member out: uid, login flag and auth type are reset; the role, chosen on the guide
     * screen, is kept.
     */
    public void clear() {
        mUid = "";
        mLogin = false;
        mAuthType = "";
    }
}
