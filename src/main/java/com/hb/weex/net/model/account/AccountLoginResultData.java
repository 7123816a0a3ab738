/*
 * Carries the result of an account login as a serializable bean: account and password strings, two
 * int flags and the nested user profile. All members are plain getters and setters, except that
 * the user profile is created empty on first read when absent.
 */
package com.hb.weex.net.model.account;

import com.hb.weex.net.model.user.UserModel;

import java.io.Serializable;

public class AccountLoginResultData implements Serializable {

    private String account;
    private int isActived;
    private int isCompletionInfo;
    private String password;
    private UserModel userInfo;

    public String getAccount() {
        return account;
    }

    public int getIsActived() {
        return isActived;
    }

    public int getIsCompletionInfo() {
        return isCompletionInfo;
    }

    public String getPassword() {
        return password;
    }

    public UserModel getUserInfo() {
        // Creates and stores an empty UserModel when none is set, so this getter never returns
        // null and later reads return the same instance that earlier edits went to.
        if (userInfo == null) userInfo = new UserModel();
        return userInfo;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIsActived(int isActived) {
        this.isActived = isActived;
    }

    public void setIsCompletionInfo(int isCompletionInfo) {
        this.isCompletionInfo = isCompletionInfo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserInfo(UserModel userInfo) {
        this.userInfo = userInfo;
    }
}
