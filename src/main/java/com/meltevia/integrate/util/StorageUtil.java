package com.meltevia.integrate.util;

import android.content.Context;

import java.io.File;

/**
 * Where the integration layer keeps its files: the app's own external files folder, or its
 * internal one when there is no external storage. init must run once before getRootPath.
 */
public class StorageUtil {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getRootPath() {
        File dir = appContext.getExternalFilesDir(null);
        return (dir != null ? dir : appContext.getFilesDir()).getPath();
    }
}
