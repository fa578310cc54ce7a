package com.renlara.sdk.common.utils_base.net.base;

import java.io.Serializable;

/**
 * The code and msg of the server's envelope; beans of custom-result tasks extend it.
 */
public class BaseMsgBean implements Serializable {

    private int code;
    private String msg;

    public BaseMsgBean() {
    }

    public BaseMsgBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
