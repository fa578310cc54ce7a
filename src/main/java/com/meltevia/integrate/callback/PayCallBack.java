package com.meltevia.integrate.callback;

/**
 * Pay results for the game; orderJson is {"payWay":..,"orderId":..}.
 */
public interface PayCallBack {
    void paySuccess(String orderJson);

    void payFail(int code, int subcode, String message, String orderId);

    void payCancel();

    void payCancel(String orderJson);
}
