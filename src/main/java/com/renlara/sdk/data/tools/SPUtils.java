/*
 * Reads and writes strings in the private "rdata_sp" preferences file, reached through the
 * application context.
 */
package com.renlara.sdk.data.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * RData 的 SharedPreferences 存取
 */
public class SPUtils {

    private static final String FILE_NAME = "rdata_sp";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background and reports nothing; use putStringReturn when the
        // outcome matters.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * @return 是否已写入
     */
    public static boolean putStringReturn(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, so avoid it on the main thread.
        return sp(context).edit().putString(key, value).commit();
    }
}
