package com.renlara.sdk.common.utils_base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renlara.sdk.common.utils_base.cache.ApplicationCache;

/**
 * Device facts sent with requests. The forms without a context use the Application of
 * ApplicationCache; the data module's DeviceUtil calls the context forms.
 */
public class DeviceUtil {

    private static Context app() {
        return ApplicationCache.getInstance().getApplicationContext();
    }

    /**
     * "deviceNo": the IMEI where the system still gives it, else the Android ID.
     */
    public static String getImei() {
        return getDeviceId(app());
    }

    /**
     * "device": the Android ID.
     */
    public static String getDeviceInfo() {
        return getAndroidId(app());
    }

    public static String getVersion() {
        return getVersion(app());
    }

    public static String getPackageName() {
        return getPackageName(app());
    }

    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (SecurityException e) {
            // no READ_PHONE_STATE, or API 29+: the Android ID stands in
        }
        return getAndroidId(context);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The game's versionName, "" when it has none.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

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
        return "android" + Build.VERSION.RELEASE;
    }

    /**
     * Screen size in pixels as "width*height".
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getClientTime() {
        return DateUtil.getCurrentTimeFormat();
    }
}
