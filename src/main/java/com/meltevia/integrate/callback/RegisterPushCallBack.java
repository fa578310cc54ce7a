/*
 * Push failure report; BridgeActivity sends it natively as code and msg JSON.
 */
package com.meltevia.integrate.callback;

/**
 * Push registration failure.
 */
public interface RegisterPushCallBack {
    void onFail(int errorCode, String errorInfo);
}
