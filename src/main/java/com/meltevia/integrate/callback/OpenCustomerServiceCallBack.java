package com.meltevia.integrate.callback;

/**
 * Result of opening customer service.
 */
public interface OpenCustomerServiceCallBack {
    void openCustomerServiceBack(int code, int subcode, String message);
}
