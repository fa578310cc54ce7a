/*
 * Holds the RData start-up settings; isValid, and initState which returns the same result, tell
 * whether reporting may begin.
 */
package com.renlara.sdk.data;

import android.content.Context;
import android.text.TextUtils;

/**
 * RData 初始化配置
 */
public class RDataConfig {

    private final Context context;
    private final int logId;
    private final String appKey;
    private final boolean production;

    public RDataConfig(Context context, int logId, String appKey, boolean production) {
        // Only the application context is kept, so no Activity is held; a null context stays null.
        this.context = context == null ? null : context.getApplicationContext();
        this.logId = logId;
        this.appKey = appKey;
        this.production = production;
    }

    public Context getContext() {
        return context;
    }

    public int getLogId() {
        return logId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isProduction() {
        return production;
    }

    public boolean isValid() {
        // A logId of 0 or an empty appKey gives false; the production flag plays no part.
        return context != null && logId > 0 && !TextUtils.isEmpty(appKey);
    }

    /**
     * 配置是否完整，可以开始上报
     */
    public boolean initState() {
        return isValid();
    }
}
