/*
 * Network facts for the SDK without a Context parameter; each call asks ApplicationCache for the
 * context, so it also works before ApplicationCache.init as long as BaseCache holds the
 * Application.
 */
package com.renlara.sdk.common.utils_base.utils;

import com.renlara.sdk.common.utils_base.cache.ApplicationCache;

/**
 * The context-free forms of com.renlara.sdk.data.tools.NetWorkUtil, on the Application.
 */
public class NetWorkUtil {

    public static boolean isWifiConnect() {
        return com.renlara.sdk.data.tools.NetWorkUtil.isWifiConnect(ApplicationCache.getInstance().getApplicationContext());
    }

    public static String getNetOperator() {
        return com.renlara.sdk.data.tools.NetWorkUtil.getNetOperator(ApplicationCache.getInstance().getApplicationContext());
    }
}
