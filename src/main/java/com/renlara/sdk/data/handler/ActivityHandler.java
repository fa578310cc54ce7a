/*
 * Connects activity lifecycle callbacks to the data SDK's event handlers. init must run first: it
 * keeps the config, initialises the request handler obtained from RDataFactory and publishes the
 * config there, and later callbacks depend on all of this. Start and pause flush cached events.
 * Resume, pause and stop toggle the flag that keeps the heartbeat job looping.
 */
package com.renlara.sdk.data.handler;

import android.content.Intent;

import com.renlara.sdk.data.HeartBeatJobIntentService;
import com.renlara.sdk.data.RDataConfig;
import com.renlara.sdk.data.RDataEvent;
import com.renlara.sdk.data.interfaces.IActivityHandler;
import com.renlara.sdk.data.interfaces.IPackageHandler;
import com.renlara.sdk.data.tools.RDataFactory;

/**
 * Description: Activity生命周期处理(这个类主要是管理RequestEventHandler类)
 */
public class ActivityHandler implements IActivityHandler {

    private RDataConfig config;
    private IPackageHandler packageHandler;

    @Override
    public void init(RDataConfig config) {
        this.config = config;
        packageHandler = RDataFactory.getRequestEventHandler();
        packageHandler.init(config);
        RDataFactory.setDataConfig(config);
    }

    @Override
    public void trackEvent(RDataEvent event) {
        packageHandler = RDataFactory.getRequestEventHandler();
        packageHandler.sendPackage(config.getContext(),event);
    }

    @Override
    public void onCreate() {
        RDataFactory.getLogger().debug("onCreate");
    }

    @Override
    public void onStart() {
        sendCacheEvent();
        RDataFactory.getLogger().debug("onStart");
    }

    private void sendCacheEvent() {
        IPackageHandler handler = RDataFactory.getCachePackageHandler();
        handler.sendPackage(config.getContext().getApplicationContext());
    }

    @Override
    public void onResume() {
        RDataFactory.getLogger().debug("onResume");
        RDataFactory.heartBeatResume = true;
        // Restarts the heartbeat job only if one already ran, which first happens after an
        // abstract_entergame event. The resume flag is set true before this so the new loop does
        // not exit at once.
        if (RDataFactory.heartBeatStarted) {
            Intent intent = new Intent();
            HeartBeatJobIntentService.enqueueWork(config.getContext(), intent);
        }
    }

    @Override
    public void onPause() {
        sendCacheEvent();
        RDataFactory.heartBeatResume = false;
        RDataFactory.getLogger().debug("onPause");
    }

    @Override
    public void onStop() {
        RDataFactory.heartBeatResume = false;
        RDataFactory.getLogger().debug("onStop");
    }

    @Override
    public void onDestroy() {
        RDataFactory.getLogger().debug("onDestroy");
    }
}
