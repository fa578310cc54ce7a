package com.meltevia.integrate.util;

import android.util.Log;

/**
 * Log of the integration layer (tag "MelteviaSDK").
 */
public class SdkLogger {
    private static final String TAG = "MelteviaSDK";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
