/*
 * Numbers from an anti-addiction query. The class has no setters and no constructor taking values,
 * so each field stays 0 unless it is filled some other way than these methods.
 */
package com.renlara.sdk.antiaddict.bean;

/**
 * 防沉迷查询结果，时间单位：分钟（heartDataCheckTime 为秒）
 */
public class AntiBean {

    /**
     * 进入游戏后心跳服务首次同步前等待的秒数
     */
    private int heartDataCheckTime;
    /**
     * 距下次同步的分钟数
     */
    private int nextCheckTime;
    /**
     * 今日可玩总时长
     */
    private int totalTime;
    /**
     * 今日已玩时长
     */
    private int playTotalTime;

    public int getHeartDataCheckTime() {
        return heartDataCheckTime;
    }

    public int getNextCheckTime() {
        return nextCheckTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getPlayTotalTime() {
        return playTotalTime;
    }
}
