package com.meltevia.integrate.callback;

/**
 * Init results for the game; initSuccess comes when the splash screen ends.
 */
public interface InitCallBack {
    void initSuccess();

    void initFail(int code, String message);

    void exInfoBack(String extraData);

    void localGoodsCallback(String goodsJson);
}
