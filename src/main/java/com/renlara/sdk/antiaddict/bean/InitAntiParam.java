/*
 * Holds the settings handed to initAntiSDK: debug flag, app id, app key and package id, all fixed
 * at construction. It also holds a custom-UI flag that stays false unless set, which AntiAddict
 * reads to choose between caller callbacks and its own dialogs.
 */
package com.renlara.sdk.antiaddict.bean;

public class InitAntiParam {

    private final boolean debug;
    private final String appId;
    private final String appKey;
    private final String packageId;

    //外部接入是否全托管，即用户是否自定义处理ui，默认sdk自己处理ui
    private boolean enableCustomUI = false;


    public InitAntiParam(boolean debug, String appId, String appKey, String packageId) {
        this.debug = debug;
        this.appId = appId;
        this.appKey = appKey;
        this.packageId = packageId;
    }


    public boolean isDebug() {
        return debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setEnableCustomUI(boolean enableCustomUI) {
        this.enableCustomUI = enableCustomUI;
    }

    public boolean isEnableCustomUI() {
        return enableCustomUI;
    }
}
