/*
 * Process-wide store of SDK settings, keyed by string, readable from anywhere once init has been
 * given the Application. Values go in through put and come out through get, which returns a
 * caller-supplied default for absent keys. Put and get both run under the same lock. The typed
 * getters each read one fixed key with its own default.
 */
package com.renlara.sdk.common.utils_business.cache;

import android.app.Application;
import android.content.Context;

import com.renlara.sdk.common.utils_base.exception.Road7Exception;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class BaseCache {

    /**
     * Set by the first init call and never reset; getInstance throws Road7Exception while it is
     * still null.
     */
    private static BaseCache sCache;

    private final ConcurrentHashMap<String, Object> mConfigs = new ConcurrentHashMap<>();
    private final ReentrantLock mLock = new ReentrantLock();

    private final Application mAppContext;

    public Context getApplication() {
        return mAppContext;
    }

    private BaseCache(Application appContext) {
        mAppContext = appContext;
    }

    /**
     * Throws instead of creating the instance, because construction needs the Application that
     * only init receives.
     */
    public static BaseCache getInstance() {
        if (null == sCache) {
            throw new Road7Exception("get(Context) never called");
        }
        return sCache;
    }

    /**
     * Later calls return the first instance and ignore their argument.
     */
    public static BaseCache init(Application cxt) {
        synchronized (BaseCache.class) {
            if (null == sCache) {
                synchronized (BaseCache.class) {
                    if (null == sCache) {
                        sCache = new BaseCache(cxt);
                    }
                }
            }
            return sCache;
        }
    }

    /**
     * Null values are dropped, so a stored key can't be cleared this way, and a key never stored
     * keeps falling back to the caller's default.
     */
    public void put(String key, Object value) {
        if (value == null) {
            return;
        }
        mLock.lock();
        mConfigs.put(key, value);
        mLock.unlock();
    }

    /**
     * The default is returned only when the key is absent; any stored value replaces it.
     */
    public Object get(String key, Object defaultValue) {
        Object object = defaultValue;
        mLock.lock();
        if (mConfigs.containsKey(key)) {
            object = mConfigs.get(key);
        }
        mLock.unlock();
        return object;
    }

    /**
     * The value is parsed through toString, so the String "42" or the Integer 42 both give 42, and
     * a missing appId gives "0", which parses to 0; non-numeric text throws NumberFormatException.
     */
    public int getAppId() {
        return Integer.parseInt(get("appId", "0").toString());
    }

    /**
     * This and the getters below cast to String, so each needs a string value under its key.
     */
    public String getAppKey() {
        return (String) get("appKey", "");
    }

    public String getGameName() {
        return (String) get("appName", "");
    }

    public String getPackageId() {
        return (String) get("packageId", "");
    }

    public String getSdkType() {
        return (String) get("sdkType", "1");
    }

    public String getSdkName() {
        return (String) get("sdkName", "");
    }

    public String getSdkVersion() {
        return (String) get("sdkVersion", "");
    }

    public String getSdkUrl() {
        return (String) get("gameUrl", "");
    }

    public String getChannelId() {
        return (String) get("channelId", "");
    }

    public String getChannelName() {
        return (String) get("channelName", "");
    }

    public String getWxPayAppId() {
        return (String) get("wxPayAppId", "null");
    }

    /**
     * A missing key gives the default 0, so this is true unless screenOrientation holds something
     * else; for example, "1" gives false.
     */
    public boolean isLandscape() {
        return Integer.parseInt(get("screenOrientation", 0).toString()) == 0;
    }

}
