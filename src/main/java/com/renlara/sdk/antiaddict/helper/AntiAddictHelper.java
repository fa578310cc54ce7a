/*
 * Eager singleton that owns the one IAntiAddict implementation, created with the helper and shared
 * by every caller. It also holds the anti-addiction init parameters, which stay null until
 * setInitAntiParam runs.
 */
package com.renlara.sdk.antiaddict.helper;

import com.renlara.sdk.antiaddict.bean.InitAntiParam;

/**
 * 持有初始化参数和防沉迷实现
 */
public class AntiAddictHelper {

    private static final AntiAddictHelper instance = new AntiAddictHelper();

    /**
     * Final and created once, so every getAntiAddict call returns the same object.
     */
    private final IAntiAddict antiAddict = new AntiAddict();
    private InitAntiParam initAntiParam;

    public static AntiAddictHelper getInstance() {
        return instance;
    }

    public IAntiAddict getAntiAddict() {
        return antiAddict;
    }

    public void setInitAntiParam(InitAntiParam initAntiParam) {
        this.initAntiParam = initAntiParam;
    }

    public InitAntiParam getInitAntiParam() {
        return initAntiParam;
    }
}
