package com.renlara.sdk.common.utils_business.config;

import com.renlara.sdk.common.utils_business.cache.BaseCache;

/**
 * Base address of every BaseNetTask, from the gameUrl setting.
 */
public class UrlConfig {

    private static String sBaseUrl;

    /**
     * Reads gameUrl (it ends with "/") from BaseCache; SDKInfoCache must have loaded the settings.
     */
    public static void initUrl() {
        sBaseUrl = BaseCache.getInstance().getSdkUrl();
    }

    /**
     * The base address joined with a task path, with or without its leading "/"; a whole URL
     * (the anti-addiction server's) is taken as it is.
     */
    public static String getUrl(String path) {
        if (path.startsWith("https://")) {
            return path;
        }
        return sBaseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }
}
