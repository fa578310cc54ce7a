package com.meltevia.integrate.callback;

/**
 * Account switch notice.
 */
public interface SwitchCallBack {
    void doSwitch(boolean more);
}
