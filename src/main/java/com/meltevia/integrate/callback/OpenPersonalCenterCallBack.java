package com.meltevia.integrate.callback;

/**
 * Result of the personal centre.
 */
public interface OpenPersonalCenterCallBack {
    void openPersonalCenterBack(int code, String message);
}
