/*
 * Logging helper whose lines are built by joining the arguments with single spaces; json and print
 * both go through the debug path, so they stay silent unless debug is on.
 */
package com.renlara.sdk.common.utils_base.utils;

import android.util.Log;

/**
 * SDK log under the tag "Road7SDK". Debug lines only after setDebugLogModel(true); errors always.
 */
public class LogUtils {

    private static final String TAG = "Road7SDK";
    private static boolean sDebug = false;

    public static void setDebugLogModel(boolean debug) {
        sDebug = debug;
    }

    public static void d(Object... msg) {
        if (sDebug) {
            Log.d(TAG, join(msg));
        }
    }

    public static void e(Object... msg) {
        Log.e(TAG, join(msg));
    }

    public static void json(String json) {
        d(json);
    }

    public static void print(String key, Object value) {
        d(key + " = " + value);
    }

    private static String join(Object... msg) {
        StringBuilder builder = new StringBuilder();
        for (Object o : msg) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            // append(Object) prints null as "null", so d("uid", null) logs "uid null".
            builder.append(o);
        }
        return builder.toString();
    }
}
