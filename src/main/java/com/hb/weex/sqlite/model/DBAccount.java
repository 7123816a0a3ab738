/*
 * Maps one row of the DBAccount table through ActiveAndroid: each field is bound by @Column to a
 * column of the given name, and saving and loading go through the Model base class.
 */
package com.hb.weex.sqlite.model;

import com.activeandroid.Column;
import com.activeandroid.Model;
import com.activeandroid.Table;

/**
 * 登录账号记录: the account that logged in last, its password stored encrypted.
 */
@Table(name = "DBAccount")
public class DBAccount extends Model {

    @Column(name = "userId")
    private String userId;
    @Column(name = "companyId")
    private String companyId;
    @Column(name = "account")
    private String account;
    /**
     * Holds whatever string the caller sets; this class neither encrypts nor decrypts it.
     */
    @Column(name = "password")
    private String password;
    @Column(name = "phoneNumber")
    private String phoneNumber;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
