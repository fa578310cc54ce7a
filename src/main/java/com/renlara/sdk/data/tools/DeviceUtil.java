package com.renlara.sdk.data.tools;

import android.content.Context;

/**
 * 设备信息，逻辑在 common 的 DeviceUtil
 */
public class DeviceUtil {

    public static String getPackageName(Context context) {
        return com.renlara.sdk.common.utils_base.utils.DeviceUtil.getPackageName(context);
    }

    public static String getBrand() {
        return com.renlara.sdk.common.utils_base.utils.DeviceUtil.getBrand();
    }

    public static String getManufacturer() {
        return com.renlara.sdk.common.utils_base.utils.DeviceUtil.getManufacturer();
    }

    public static String getModel() {
        return com.renlara.sdk.common.utils_base.utils.DeviceUtil.getModel();
    }

    public static String getOperatorOs() {
        return com.renlara.sdk.common.utils_base.utils.DeviceUtil.getOperatorOs();
    }

    public static String getResolution(Context context) {
        return com.renlara.sdk.common.utils_base.utils.DeviceUtil.getResolution(context);
    }

    public static String getDeviceId(Context context) {
        return com.renlara.sdk.common.utils_base.utils.DeviceUtil.getDeviceId(context);
    }

    public static String getAndroidId(Context context) {
        return com.renlara.sdk.common.utils_base.utils.DeviceUtil.getAndroidId(context);
    }

    public static String getVersion(Context context) {
        return com.renlara.sdk.common.utils_base.utils.DeviceUtil.getVersion(context);
    }

    public static String getClientTime() {
        return com.renlara.sdk.common.utils_base.utils.DeviceUtil.getClientTime();
    }
}
