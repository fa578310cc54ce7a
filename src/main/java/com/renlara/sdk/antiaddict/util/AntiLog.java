package com.renlara.sdk.antiaddict.util;

import android.util.Log;

import com.renlara.sdk.antiaddict.bean.InitAntiParam;
import com.renlara.sdk.antiaddict.helper.AntiAddictHelper;

/**
 * 防沉迷日志，仅调试模式输出
 */
public class AntiLog {

    private static final String TAG = "AntiAddict";

    private AntiLog() {
    }

    public static void d(String msg) {
        InitAntiParam param = AntiAddictHelper.getInstance().getInitAntiParam();
        if (param != null && param.isDebug()) {
            Log.d(TAG, msg);
        }
    }
}
