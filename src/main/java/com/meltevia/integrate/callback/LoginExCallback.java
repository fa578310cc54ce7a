package com.meltevia.integrate.callback;

import com.meltevia.integrate.bean.LoginResult;

/**
 * Hands a login result back from the channel plug-in once it has added its part.
 */
public interface LoginExCallback {
    void loginExSuccess(LoginResult result);
}
