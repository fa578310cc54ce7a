package com.renlara.sdk.common.utils_base.utils;

import android.content.Context;

import com.renlara.sdk.common.utils_base.cache.ApplicationCache;

/**
 * Device facts sent with requests: the context-free forms of com.renlara.sdk.data.tools.DeviceUtil,
 * on the Application of ApplicationCache.
 */
public class DeviceUtil {

    private static Context app() {
        return ApplicationCache.getInstance().getApplicationContext();
    }

    /**
     * "deviceNo": the IMEI where the system still gives it, else the Android ID.
     */
    public static String getImei() {
        return com.renlara.sdk.data.tools.DeviceUtil.getDeviceId(app());
    }

    /**
     * "device": the Android ID.
     */
    public static String getDeviceInfo() {
        return com.renlara.sdk.data.tools.DeviceUtil.getAndroidId(app());
    }

    public static String getVersion() {
        return com.renlara.sdk.data.tools.DeviceUtil.getVersion(app());
    }

    public static String getPackageName() {
        return app().getPackageName();
    }
}
