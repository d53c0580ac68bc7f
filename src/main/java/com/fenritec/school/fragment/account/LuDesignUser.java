/*
 * Holds the phone, password and a fixed app package name, and is sent as the JSON body of every
 * account request.
 */
package com.fenritec.school.fragment.account;

/**
 * 登录、注册时提交的用户信息。
 */
public class LuDesignUser {
    String phone;
    String passwordcode;
    /**
     * Has no setter, so every instance and every request carries this same value.
     */
    String apppackage = "com.fenritec.xiyou";

    public LuDesignUser(String phone, String passwordcode) {
        // Delegates to the no-argument constructor first, then sets both credentials.
        this();
        this.phone = phone;
        this.passwordcode = passwordcode;
    }

    public LuDesignUser() {
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPasswordcode() {
        return passwordcode;
    }

    public void setPasswordcode(String passwordcode) {
        this.passwordcode = passwordcode;
    }

    @Override
    public String toString() {
        return "LuDesignUser{" +
                "phone='" + phone + '\'' +
                ", apppackage='" + apppackage + '\'' +
                '}';
    }
}
