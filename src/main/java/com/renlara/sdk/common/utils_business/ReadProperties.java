package com.renlara.sdk.common.utils_business;

import com.renlara.sdk.common.utils_base.cache.ApplicationCache;
import com.renlara.sdk.common.utils_base.utils.IOUtils;
import com.renlara.sdk.common.utils_base.utils.LogUtils;

import java.io.IOException;

/**
 * Text of a settings file among the game's assets (game_id.properties is sent as "report").
 */
public class ReadProperties {

    /**
     * The whole file as UTF-8 text, trimmed; "" when the asset is absent.
     */
    public static String getProperties(String fileName) {
        try {
            return IOUtils.readText(ApplicationCache.getInstance().getApplicationContext().getAssets().open(fileName)).trim();
        } catch (IOException e) {
            LogUtils.e(fileName + ": " + e);
            return "";
        }
    }
}
