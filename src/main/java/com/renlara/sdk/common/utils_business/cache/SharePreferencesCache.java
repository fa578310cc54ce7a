package com.renlara.sdk.common.utils_business.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's small persistent values (e.g. last_user_id). init() must have run once before the
 * static accessors are used.
 */
public class SharePreferencesCache {

    private static final String NAME = "road7_sdk_cache";
    private static SharedPreferences sPreferences;

    private final Context mContext;

    public SharePreferencesCache(Context context) {
        mContext = context.getApplicationContext();
    }

    public void init() {
        sPreferences = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 when nothing is stored.
     */
    public static int getInt(String key) {
        return sPreferences.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        sPreferences.edit().remove(key).apply();
    }
}
