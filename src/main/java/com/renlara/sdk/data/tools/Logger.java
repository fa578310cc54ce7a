/*
 * Writes RData log lines under one tag at four levels; each level builds the message even when
 * that level is filtered out.
 */
package com.renlara.sdk.data.tools;

import android.util.Log;

import com.renlara.sdk.data.interfaces.Constants;

/**
 * RData 日志，fmt 只在带参数时按 String.format 格式化
 */
public class Logger {

    public void debug(String fmt, Object... args) {
        Log.d(Constants.LOGTAG, format(fmt, args));
    }

    public void info(String fmt, Object... args) {
        Log.i(Constants.LOGTAG, format(fmt, args));
    }

    public void warn(String fmt, Object... args) {
        Log.w(Constants.LOGTAG, format(fmt, args));
    }

    public void error(String fmt, Object... args) {
        Log.e(Constants.LOGTAG, format(fmt, args));
    }

    private static String format(String fmt, Object... args) {
        // Without args the text is logged unformatted, so "100%" prints as is; a null fmt prints
        // "null".
        return args == null || args.length == 0 ? String.valueOf(fmt) : Utils.formatString(fmt, args);
    }
}
