package com.meltevia.integrate.callback;

/**
 * Result of a permission request.
 */
public interface AskPermissionCallBack {
    void result(String result);
}
