/*
 * Serializable holder for one account's data: identity, login tokens, contact details, real-name
 * verification fields and bind status. Callers fill it through setters and read it back through
 * getters. A few string getters return an empty string in place of null, while the rest return the
 * stored value unchanged. Integer fields such as accountType and userType are meant to hold the
 * constants declared below. The bind state that callers read is computed from binds, not read from
 * the stored bindState field.
 */
package com.renlara.sdk.function.account.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Holds whatever bind data was set. Only whether it is null matters here, and only
     * getBindState checks it.
     */
    private Object binds;

    /**
     * Status codes for real-name verification; nothing in this class compares against them.
     */
    public final static int VERIFIED_CODE = 200;
    // 实名制认证通过
    public final static int VERIFIING_CODE = 201;
    // 实名制认证中

    // 类型（0：7road，1：邮箱注册，8：手机注册，7：QQ，9：微信，10：微信小程序）
    private int accountType;
    private String sdkToken;

    /**
     * 用户账号id服务器端返回，唯一
     */
    private int userId;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 第三方平台唯一Id
     */
    private String thirdPartyId;
    /**
     * 密码
     */
    private String password;
    /**
     * 密码确认
     */
    private String pwd;
    /**
     * 用户类型 0 游客用户 1 正式用户
     */
    private int userType;
    /**
     * 手机号码
     */
    private String telephone;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 用户昵称
     */
    private String nickName;
    private String clientDate;

    private String gameUserId;
    private int emailValid;
    private int bindState;

    private String sdkLoginToken;

    private int verifyType;

    private String idCard;
    private String name;
    private int age;
    private int verified;// 是否已认证
    private VerifyBean verifyBean;

    /**
     * Values for accountType. ACCOUNTTYPE_PHONE_REGISTER (12) is defined here as well as the types
     * listed in the comment above accountType.
     */
    public static final int ACCOUNTTYPE_7ROAD = 0;
    public static final int ACCOUNTTYPE_EMAIL = 1;
    public static final int ACCOUNTTYPE_PHONE = 8;
    public static final int ACCOUNTTYPE_QQ = 7;
    public static final int ACCOUNTTYPE_WEIXIN = 9;
    public static final int ACCOUNTTYPE_WEIXIN_MA = 10;
    public static final int ACCOUNTTYPE_PHONE_REGISTER = 12;

    /**
     * Values that getBindState returns: 0 when binds is null, 1 otherwise.
     */
    public static final int BINDSTATE_UNBIND = 0;
    public static final int BINDSTATE_BINDED = 1;

    /**
     * Values for userType, matching the visitor and formal split noted on that field.
     */
    public static final int USER_TYPE_VISTOR = 0;
    public static final int USER_TYPE_POSITIVE = 1;

    private int firstLogin;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        // Null becomes an empty string, so callers can use the result without a null check.
        // getPassword, getPwd, getThirdPartyId, getNickName and getClientDate do the same.
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPwd() {
        return pwd == null ? "" : pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getThirdPartyId() {
        return thirdPartyId == null ? "" : thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getEmail() {
        // Unlike getUserName, this returns null as stored when no email was set. getTelephone,
        // getGameUserId and the token and identity getters behave the same way.
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setClientDate(String clientDate) {
        this.clientDate = clientDate;
    }

    public String getClientDate() {
        return clientDate == null ? "" : clientDate;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }


    public int getEmailValid() {
        return emailValid;
    }

    public void setEmailValid(int emailValid) {
        this.emailValid = emailValid;
    }

    public int getBindState() {
        // Derived from binds alone, not from the bindState field. For example, after
        // setBinds(null) this returns 0 whatever setBindState was given, and any non-null binds
        // gives 1. Set binds to change what callers read.
        return binds == null ? 0 : 1;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public VerifyBean getVerifyBean() {
        return verifyBean;
    }

    public void setVerifyBean(VerifyBean verifyBean) {
        this.verifyBean = verifyBean;
    }

    public String getSdkLoginToken() {
        return sdkLoginToken;
    }

    public void setSdkLoginToken(String sdkLoginToken) {
        this.sdkLoginToken = sdkLoginToken;
    }

    public Object getBinds() {
        return binds;
    }

    /**
     * A non-null value here is what makes getBindState report 1.
     */
    public void setBinds(Object binds) {
        this.binds = binds;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }
}
