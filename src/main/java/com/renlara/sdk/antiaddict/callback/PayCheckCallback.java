/*
 * Outcome of an anti-addiction pay check: allowed, or refused with a code and message.
 */
package com.renlara.sdk.antiaddict.callback;

public interface PayCheckCallback {

    void allowPay();

    void forbidPay(int code, String message);
}
