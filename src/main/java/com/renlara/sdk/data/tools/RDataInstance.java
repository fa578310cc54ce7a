/*
 * Gate between the host app and the activity handler from RDataFactory. initSDK accepts one valid
 * config, initializes the handler with it and sets a flag; later calls are refused. trackEvent and
 * each lifecycle method first run checkConfig and only then forward to the handler, which is
 * fetched again from the factory on every call. The forwarding checks test the stored config's
 * initState rather than the initStatus flag.
 */
package com.renlara.sdk.data.tools;

import com.renlara.sdk.data.RDataConfig;
import com.renlara.sdk.data.RDataEvent;
import com.renlara.sdk.data.interfaces.IActivityHandler;

/**
 * RDataInstance
 */
public class RDataInstance {
    private IActivityHandler activityHandler;

    private RDataConfig dataConfig;

    /**
     * Set to true only at the end of a successful initSDK and never reset; volatile makes the new
     * value visible to other threads reading initStatus().
     */
    private volatile boolean initStatus = false;

    public void initSDK(RDataConfig dataConfig) {

        if (initStatus) {
            RDataFactory.getLogger().error("RDataConfig already initialized");
            return;
        }

        if (dataConfig == null) {
            RDataFactory.getLogger().error("RDataConfig missing");
            return;
        }

        // The config is stored before isValid is checked, so a config that fails that check still
        // stays in dataConfig and is what checkConfig later inspects.
        this.dataConfig = dataConfig;

        if (!dataConfig.isValid()) {
            RDataFactory.getLogger().error("RDataConfig not initialized correctly");
            return;
        }

        // The handler must be initialized with the config before initStatus becomes true.
        activityHandler = RDataFactory.getActivityHandler();
        activityHandler.init(dataConfig);

        initStatus = true;
    }

    public boolean initStatus() {
        return initStatus;
    }


    /**
     * Tests dataConfig.initState(), which is a separate call from the isValid check used in
     * initSDK.
     */
    private boolean checkConfig() {
        if (dataConfig == null) {
            RDataFactory.getLogger().error("RDataConfig missing");
            return false;
        }
        if (!dataConfig.initState()) {
            RDataFactory.getLogger().error("RDataConfig not initialized correctly");
            return false;
        }
        return true;
    }

    /**
     * 自定义事件
     *
     * @param trackEvent 自定义事件
     */
    public void trackEvent(RDataEvent trackEvent) {
        if (checkConfig()) {
            // A null event is logged and then still passed on to the handler.
            if (trackEvent == null) {
                RDataFactory.getLogger().error("RDataEvent null");
            }
            // The handler is fetched from the factory on each call instead of reusing the field,
            // so whatever the factory returns at that moment receives the event.
            activityHandler = RDataFactory.getActivityHandler();
            activityHandler.trackEvent(trackEvent);
        }
    }

    /**
     * @see android.app.Activity
     */
    public void onCreate() {
        if (checkConfig()) {
            activityHandler = RDataFactory.getActivityHandler();
            activityHandler.onCreate();
        }
    }

    /**
     * @see android.app.Activity
     */
    public void onStart() {
        if (checkConfig()) {
            activityHandler = RDataFactory.getActivityHandler();
            activityHandler.onStart();
        }
    }

    /**
     * @see android.app.Activity
     */
    public void onResume() {
        if (checkConfig()) {
            activityHandler = RDataFactory.getActivityHandler();
            activityHandler.onResume();
        }
    }

    /**
     * @see android.app.Activity
     */
    public void onPause() {
        if (checkConfig()) {
            activityHandler = RDataFactory.getActivityHandler();
            activityHandler.onPause();
        }
    }

    /**
     * @see android.app.Activity
     */
    public void onStop() {
        if (checkConfig()) {
            activityHandler = RDataFactory.getActivityHandler();
            activityHandler.onStop();
        }
    }

    /**
     * @see android.app.Activity
     */
    public void onDestroy() {
        if (checkConfig()) {
            activityHandler = RDataFactory.getActivityHandler();
            activityHandler.onDestroy();
        }
    }
}
