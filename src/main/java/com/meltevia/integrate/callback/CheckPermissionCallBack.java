package com.meltevia.integrate.callback;

/**
 * Result of a permission check.
 */
public interface CheckPermissionCallBack {
    void result(String permission);
}
