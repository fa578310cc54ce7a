/*
 * Holds one login or registration response: the user record in data and its token. token has a
 * getter only, so code here cannot change it.
 */
package com.renlara.sdk.function.account.bean;

/**
 * 登录/注册接口返回的账户信息（整个响应体）
 */
public class AccountBean {

    private UserInfo data;
    private String token;
    /**
     * 本地登录状态，由客户端设置
     */
    private boolean loginState;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public boolean getLoginState() {
        return loginState;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }
}
