/*
 * Static helpers shared by the data SDK: locale-fixed string formatting, conversion between maps
 * and JSON text, a permission check and a foreground check for the app's own process.
 * formatEventValue and string2Map work as a rough pair, turning a map into a JSON object string
 * and such a string back into a map of JSON values. Each helper reports failures through its
 * return value (empty text, false or an empty map) rather than by throwing.
 */
package com.renlara.sdk.data.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Format string with parameters
     */
    public static String formatString(String fmt, Object... args) {
        // Locale.US keeps number formatting the same on every device; for example "%.1f" with 1.5
        // gives "1.5", never "1,5".
        return String.format(Locale.US, fmt, args);
    }

    public static String formatEventValue(Map<String, Object> map) {
        // A null or empty map gives an empty string, not "{}".
        if (map != null && map.size() > 0) {

            JSONObject jsonObject = new JSONObject();
            for (Object key : map.keySet()) {
                try {
                    // Keys are cast to String; if put rejects a value (such as a NaN double) that
                    // key is logged and skipped while the remaining keys are still written.
                    jsonObject.put((String) key, map.get(key));
                } catch (JSONException e) {
                    RDataFactory.getLogger().warn("JSONException " + e.toString());
                }
            }
            return jsonObject.toString();
        }
        return "";
    }

    /**
     * @return true if the permission is granted, otherwise false
     */
    public static boolean checkPermission(Context context, String permission){
        try {
            // Checks the permission for the calling process or this app; any exception is logged
            // and turns into false.
            final int result = context.checkCallingOrSelfPermission(permission);
            return result == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            RDataFactory.getLogger().debug("Unable to check permission '%s' with message (%s)", permission, e.getMessage());
        }
        return false;
    }

    /**
     * check app status
     */
    public static boolean isAppOnForeground(Context context) {
        if (context == null){
            return false;
        }
        ActivityManager pActivityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (pActivityManager == null){
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = pActivityManager.getRunningAppProcesses();
        if (appProcesses == null){
            return false;
        }
        for (ActivityManager. RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName == null){
                // A null processName stops the search and gives false, even if the app's own entry
                // comes later in the list.
                return false;
            }
            if (appProcess.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts; an entry for the package marked
                // IMPORTANCE_VISIBLE, for example, returns false.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * String 转 Map
     */
    public static Map<String, Object> string2Map(String mString) {
        // Text that is not a JSON object leaves this map empty; values stay as JSON types, so a
        // nested object comes back as a JSONObject.
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(mString);
            Iterator<String> iterator = jsonObject.keys();
            String key;
            Object value;
            while (iterator.hasNext()) {
                key = iterator.next();
                value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
