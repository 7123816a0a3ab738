package com.hb.weex.net.model.user;

import java.io.Serializable;

/**
 * Serializable bean for a user's profile: identity, contact, area, unit, post and company details
 * plus the cryptoguard flag. Most getters return the raw field, null included. getEmail and
 * getName replace null with an empty string and store it back, while getCompanyInfo hands out a
 * new CompanyModel when none is set without storing it.
 */
public class UserModel implements Serializable {

    private String areaCode;
    private String areaName;
    private CompanyModel companyInfo;
    private boolean cryptoguard;//  是否有加密权限,true 加密、false无加密
    private String department;
    private String displayPhotoUrl;
    private String email;
    private String job;
    private String loginAccount;//登录账号
    private String name;
    private String postId;
    private String postName;
    private int sex;
    private String telNumber;
    private String unit;
    /**
     * unit, unitID and unitName are three independent fields; no setter updates one from another.
     */
    private String unitID;
    private String unitName;
    private String userId;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public CompanyModel getCompanyInfo() {
        // Unlike getEmail and getName, the fallback is not stored: each call while the field is
        // null returns a different empty CompanyModel, and changes made to it are lost unless
        // passed to setCompanyInfo.
        return companyInfo == null ? new CompanyModel() : companyInfo;
    }

    public String getDepartment() {
        return department;
    }

    public String getDisplayPhotoUrl() {
        return displayPhotoUrl;
    }

    public String getEmail() {
        // A null email is replaced and written back, so after the first read the field itself is
        // non-null; setEmail(null) makes it null again until the next read.
        if (email == null) email = "";
        return email;
    }

    public String getJob() {
        return job;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getName() {
        // Same rule as getEmail: a null name becomes an empty string that is stored in the field.
        if (name == null) name = "";
        return name;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostName() {
        return postName;
    }

    public int getSex() {
        return sex;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitID() {
        return unitID;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCryptoguard() {
        return cryptoguard;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCompanyInfo(CompanyModel companyInfo) {
        this.companyInfo = companyInfo;
    }

    public void setCryptoguard(boolean cryptoguard) {
        this.cryptoguard = cryptoguard;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDisplayPhotoUrl(String displayPhotoUrl) {
        this.displayPhotoUrl = displayPhotoUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
