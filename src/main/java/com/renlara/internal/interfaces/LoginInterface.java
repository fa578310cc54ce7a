/*
 * Login calls as the channel offers them. PocketSDK forwards exactly these three to LoginHelper.
 */
package com.renlara.internal.interfaces;

import android.app.Activity;

import com.meltevia.integrate.bean.LoginResult;
import com.meltevia.integrate.callback.LoginExCallback;

/**
 * Login as the channel offers it.
 */
public interface LoginInterface {
    void showLogin(Activity activity, int type);

    void autoLogin(Activity activity);

    void loginSuccess(LoginResult result, LoginExCallback exCallback);
}
