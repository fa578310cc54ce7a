/*
 * Keeps process-wide RData state: lazily built handler singletons, the shared event-switch list,
 * one Logger, the current config and two heartbeat flags. The three getters that build handlers
 * are synchronized, so concurrent first calls create one instance each; the config and flags are
 * volatile so a write on one thread is seen on others.
 */
package com.renlara.sdk.data.tools;

import com.renlara.sdk.data.RDataConfig;
import com.renlara.sdk.data.bean.EventSwitch;
import com.renlara.sdk.data.handler.ActivityHandler;
import com.renlara.sdk.data.handler.CacheDataHandler;
import com.renlara.sdk.data.handler.RequestEventHandler;
import com.renlara.sdk.data.interfaces.IActivityHandler;
import com.renlara.sdk.data.interfaces.IPackageHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 各处理器的进程内单例，以及心跳状态
 */
public class RDataFactory {

    /**
     * 心跳已启动（由 HeartBeatJobIntentService 置位）
     */
    public static volatile boolean heartBeatStarted = false;

    /**
     * Activity 处于前台（onResume 置位，onPause/onStop 清除）
     */
    public static volatile boolean heartBeatResume = false;

    /**
     * Copy-on-write, so readers can iterate while another thread replaces entries;
     * getEventSwitches hands out this live list.
     */
    private static final List<EventSwitch> eventSwitches = new CopyOnWriteArrayList<>();
    private static final Logger logger = new Logger();
    private static IActivityHandler activityHandler;
    private static IPackageHandler requestEventHandler;
    private static IPackageHandler cacheDataHandler;
    private static volatile RDataConfig dataConfig;

    public static Logger getLogger() {
        return logger;
    }

    public static synchronized IActivityHandler getActivityHandler() {
        if (activityHandler == null) {
            activityHandler = new ActivityHandler();
        }
        return activityHandler;
    }

    public static synchronized IPackageHandler getRequestEventHandler() {
        if (requestEventHandler == null) {
            requestEventHandler = new RequestEventHandler();
        }
        return requestEventHandler;
    }

    public static synchronized IPackageHandler getCachePackageHandler() {
        if (cacheDataHandler == null) {
            cacheDataHandler = new CacheDataHandler();
        }
        return cacheDataHandler;
    }

    /**
     * 心跳事件与普通事件走同一个（已初始化的）请求处理器
     */
    public static IPackageHandler getHeartbeatPackageHandler() {
        // Returns the very instance getRequestEventHandler holds, so no second handler is built.
        return getRequestEventHandler();
    }

    public static List<EventSwitch> getEventSwitches() {
        return eventSwitches;
    }

    public static RDataConfig getDataConfig() {
        return dataConfig;
    }

    public static void setDataConfig(RDataConfig config) {
        // Nothing here checks the config; a null or invalid one is stored as given.
        dataConfig = config;
    }
}
