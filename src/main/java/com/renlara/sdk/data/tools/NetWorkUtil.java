/*
 * Static helpers that ask Android system services about connectivity and the carrier. Each call
 * takes a Context and looks up the service again, so nothing is cached between calls. The two
 * connectivity checks differ: one reads the currently active network, the other reads the Wi-Fi
 * network directly.
 */
package com.renlara.sdk.data.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络工具类
 */
public class NetWorkUtil {

    /**
     * 网络状态是否开启
     */
    public static boolean isNetworkConnect(Context context) {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = null;

        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }

        // No active network gives false, and so does any state other than CONNECTED (for example
        // CONNECTING), which the next branch covers.
        if (networkInfo == null || networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
            return false;
        } else {
            return networkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
    }

    /**
     * WIFI网络是否开启
     */
    public static boolean isWifiConnect(Context context) {
        try {
            // Uses the application context, and unlike isNetworkConnect it catches the
            // SecurityException thrown when ACCESS_NETWORK_STATE is not granted.
            ConnectivityManager connMgr =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = null;
            if (connMgr != null) {
                mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }

            // True only if the Wi-Fi network is connected, even when another network such as
            // mobile data is active.
            if ((mWifi != null) && (mWifi.isConnected())) {
                return true;
            } else {
                return false;
            }
        } catch (SecurityException e) {
            RDataFactory.getLogger().error("MissingPermission android.permission.ACCESS_NETWORK_STATE");
            return false;
        }
    }

    /**
     * 获取SIM卡运营商
     *
     * @return 无 TelephonyManager 时返回 null
     */
    public static String getMobileOperators(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The SIM operator is given as the MCC+MNC code string.
            return telephonyManager.getSimOperator();
        }
        return null;
    }

    /**
     * 获取网络运营商
     */
    public static String getNetOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager.getNetworkOperator();
        }
        // Unlike getMobileOperators, a missing TelephonyManager gives an empty string here rather
        // than null, so callers of both must handle each case.
        return "";
    }

}
