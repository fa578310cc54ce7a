package com.meltevia.integrate.callback;

import com.meltevia.integrate.bean.LoginResult;

/**
 * Login results for the game.
 */
public interface LoginCallBack {
    void loginSuccess(LoginResult result);

    void loginFail(int code, int subcode, String message);
}
