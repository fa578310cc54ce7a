/*
 * Gathers device and app facts for RData reports from Build, the display, telephony, settings and
 * the package manager. Each method reads afresh on every call, and getDeviceId and getVersion turn
 * their handled failures into a fallback value.
 */
package com.renlara.sdk.data.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 设备信息（common 的 DeviceUtil 以 Application 调用这里的 context 形式）
 */
public class DeviceUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOperatorOs() {
        // No separator is added, so a release string X yields "androidX".
        return "android" + Build.VERSION.RELEASE;
    }

    /**
     * @return 屏幕像素 "宽*高"
     */
    public static String getResolution(Context context) {
        // Pixels follow the current orientation, so width and height swap on rotation; 1080 by
        // 2340 gives "1080*2340".
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * @return 系统仍给出的 IMEI，否则 Android ID
     */
    public static String getDeviceId(Context context) {
        try {
            // A null or empty IMEI also falls through to the Android ID below.
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (SecurityException e) {
            // 无 READ_PHONE_STATE 或 API 29 起：用 Android ID
        }
        return getAndroidId(context);
    }

    public static String getAndroidId(Context context) {
        // Settings may return null; callers get "" instead.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * @return 游戏的 versionName，没有时为 ""
     */
    public static String getVersion(Context context) {
        try {
            // A null versionName is mapped to "" as well.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getClientTime() {
        return com.renlara.sdk.common.utils_base.utils.DateUtil.getCurrentTimeFormat();
    }
}
