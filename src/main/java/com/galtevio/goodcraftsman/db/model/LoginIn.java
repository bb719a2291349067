package com.galtevio.goodcraftsman.db.model;

/**
 * 描述:记住的登录信息, 每个角色(_role: user / business)一条
 */
public class LoginIn {

    private int id;
    private String uid;
    private String nickname;
    /** The stored password; blanked on logout so no auto-login happens. */
    private String identity;
    /** Field name is the column name that queries use. */
    private String _role;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * The setter is named setRole, but the field keeps the name _role, which queries use as the
     * column.
     */
    public void setRole(String role) {
        this._role = role;
    }
}
