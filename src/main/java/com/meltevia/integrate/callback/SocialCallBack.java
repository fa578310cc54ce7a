package com.meltevia.integrate.callback;

/**
 * Result of a social share.
 */
public interface SocialCallBack {
    void socialSuccess(int code);

    void socialFail(int code, String message);
}
