/*
 * Gson wrappers over one shared, thread-safe Gson instance, used to turn objects into JSON and
 * back.
 */
package com.renlara.sdk.common.utils_base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The top-level fields of a JSON object.
     */
    public static HashMap<String, Object> getMapForJson(String json) {
        // The anonymous TypeToken keeps the generic map type; Gson turns JSON numbers here into
        // Double, so 5 comes back as 5.0.
        return GSON.fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        return GSON.fromJson(json, type);
    }
}
