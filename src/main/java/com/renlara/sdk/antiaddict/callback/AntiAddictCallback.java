package com.renlara.sdk.antiaddict.callback;

import com.renlara.sdk.antiaddict.bean.AntiAddictInfo;

/**
 * 游戏过程中的防沉迷结果
 */
public interface AntiAddictCallback {

    /**
     * 需要让玩家下线
     */
    void offLine(int code);

    /**
     * 自定义UI时的状态更新
     */
    void addictInfoUpdate(AntiAddictInfo antiAddictInfo);
}
