/*
 * Looks up resource ids by name and type through ResourceUtil, using the application context held
 * by ApplicationCache, so callers need no Context.
 */
package com.renlara.sdk.common.utils_ui;

import com.renlara.sdk.common.utils_base.cache.ApplicationCache;

/**
 * Resource ids by name in the app package (no R class); 0 when there is no such resource.
 */
public class ResourceIdUtils {

    /**
     * The context comes from ApplicationCache at each call, so that cache must be filled before
     * any lookup.
     */
    private static int get(String name, String type) {
        return ResourceUtil.get(ApplicationCache.getInstance().getApplicationContext(), name, type);
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getLayoutId(String name) {
        return get(name, "layout");
    }

    public static int getStringId(String name) {
        return get(name, "string");
    }

    public static int getDrawableId(String name) {
        return get(name, "drawable");
    }

    public static int getColorId(String name) {
        return get(name, "color");
    }

    public static int getStyleByName(String name) {
        return get(name, "style");
    }
}
