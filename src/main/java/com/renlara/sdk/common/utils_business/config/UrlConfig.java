package com.renlara.sdk.common.utils_business.config;

import com.renlara.sdk.common.utils_business.cache.BaseCache;

/**
 * Base address of every BaseNetTask, from the gameUrl setting.
 */
public class UrlConfig {

    private static String sBaseUrl;

    /**
     * Reads gameUrl from BaseCache (SDKInfoCache must have loaded the settings) and keeps it with
     * exactly one trailing "/".
     */
    public static void initUrl() {
        String url = BaseCache.getInstance().getSdkUrl().trim();
        sBaseUrl = url.endsWith("/") ? url : url + "/";
    }

    /**
     * The base address joined with a task path, with or without its leading "/"; a whole URL
     * (the anti-addiction server's) is taken as it is.
     */
    public static String getUrl(String path) {
        if (path.startsWith("https://") || path.startsWith("http://")) {
            return path;
        }
        if (sBaseUrl == null) {
            initUrl();
        }
        return sBaseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }
}
