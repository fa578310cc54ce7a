/*
 * Debug log under the "AntiAddict" tag; the init param's debug flag is read on every call, so
 * later changes take effect.
 */
package com.renlara.sdk.antiaddict.util;

import android.util.Log;

import com.renlara.sdk.antiaddict.helper.AntiAddictHelper;

/**
 * 防沉迷日志，仅调试模式输出
 */
public class AntiLog {

    private static final String TAG = "AntiAddict";

    private AntiLog() {
    }

    public static void d(String msg) {
        if (AntiAddictHelper.getInstance().getInitAntiParam().isDebug()) {
            Log.d(TAG, msg);
        }
    }
}
