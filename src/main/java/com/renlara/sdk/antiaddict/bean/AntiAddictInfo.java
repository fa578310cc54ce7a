/*
 * Anti-addiction state handed to AntiAddictCallback.addictInfoUpdate: a status code, a message and
 * whether the notice can be closed. Road7Platform only logs the status and message.
 */
package com.renlara.sdk.antiaddict.bean;

/**
 * 自定义UI时回调给接入方的防沉迷状态
 */
public class AntiAddictInfo {

    private int status;
    private String message;
    private boolean canClose;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }
}
