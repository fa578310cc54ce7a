/*
 * Shared heartbeat interval in seconds.
 */
package com.renlara.sdk.antiaddict.util;

/**
 * 心跳间隔（秒），来自最近一次检测结果
 */
public class AntiUtil {

    /**
     * Volatile, so writes from any thread are seen by readers; the value is 0 until set.
     */
    private static volatile int intervalTime;

    private AntiUtil() {
    }

    public static void setIntervalTime(int seconds) {
        intervalTime = seconds;
    }

    public static int getIntervalTime() {
        return intervalTime;
    }
}
