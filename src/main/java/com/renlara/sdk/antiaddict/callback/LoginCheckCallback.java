/*
 * Outcome of an anti-addiction login check: allowed, or refused with a code and message.
 */
package com.renlara.sdk.antiaddict.callback;

public interface LoginCheckCallback {

    void allowLogin();

    void forbidLogin(int code, String message);
}
