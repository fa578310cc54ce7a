package com.renlara.sdk.common.utils_base.cache;

import android.app.Application;
import android.content.Context;

import com.renlara.sdk.common.utils_business.cache.BaseCache;

/**
 * Keeps the game's Application once Road7Platform.initApplication hands it over.
 */
public class ApplicationCache {

    private static final ApplicationCache sInstance = new ApplicationCache();
    private Application mApplication;

    private ApplicationCache() {
    }

    public static ApplicationCache getInstance() {
        return sInstance;
    }

    public static void init(Application application) {
        sInstance.mApplication = application;
    }

    /**
     * True once the Application was handed over through init.
     */
    public static boolean isApplicationCheck() {
        return sInstance.mApplication != null;
    }

    /**
     * Before init, the Application that BaseCache was given (it throws if BaseCache has none).
     */
    public Context getApplicationContext() {
        return mApplication != null ? mApplication : BaseCache.getInstance().getApplication();
    }
}
