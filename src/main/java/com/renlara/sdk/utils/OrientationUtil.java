package com.renlara.sdk.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.renlara.sdk.common.utils_business.cache.BaseCache;

public class OrientationUtil {

    /**
     * Landscape (either way round) when the screenOrientation setting is 0 or absent, else portrait.
     */
    public static void setOrientation(Activity activity) {
        activity.setRequestedOrientation(BaseCache.getInstance().isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
