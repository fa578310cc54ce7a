/*
 * Notice of a finished logout; BridgeActivity forwards it to SDKJNI.logoutCallback.
 */
package com.meltevia.integrate.callback;

/**
 * Logout finished.
 */
public interface LogoutCallBack {
    void logoutSuccessCallback();
}
