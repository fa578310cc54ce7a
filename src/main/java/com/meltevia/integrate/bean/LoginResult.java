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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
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
