/*
 * Immutable pair of a user id and a real-name flag, fixed by the constructor. Road7Platform builds
 * one from the account's UserInfo, and getRealNameState matches it by uid.
 */
package com.renlara.sdk.antiaddict.bean;

/**
 * 防沉迷检测的用户，以 JSON 形式传给 DelayWorker
 */
public class AntiUserInfo {

    private String uid;
    /**
     * 是否已实名认证
     */
    private boolean realName;

    public AntiUserInfo(String uid, boolean realName) {
        this.uid = uid;
        this.realName = realName;
    }

    public String getUid() {
        return uid;
    }

    public boolean isRealName() {
        return realName;
    }
}
