package com.renlara.sdk.common.utils_ui;

import android.content.Context;

/**
 * Resources by name in the package of the given context (no R class).
 */
public class ResourceUtil {

    static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getColorId(Context context, String name) {
        return get(context, name, "color");
    }

    /**
     * The text of the string resource, "" when there is none (e.g. net_error_ of an unknown code).
     */
    public static String getString(Context context, String name) {
        int id = get(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }
}
