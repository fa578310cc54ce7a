package com.meltevia.integrate.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login the game receives: user id, token, login way and the extension info as JSON text.
 */
public class LoginResult {
    private String userId;
    private String token;
    private int loginWay;
    private String exInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    public String getExInfo() {
        return exInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    /**
     * The form the game receives, e.g. {"userId":"g1","token":"t","loginWay":11,"exInfo":"{..}"}.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("token", token);
            object.put("loginWay", loginWay);
            object.put("exInfo", exInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
