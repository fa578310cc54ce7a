package com.renlara.analysis;

import android.app.Activity;
import android.app.Application;

import com.renlara.analysis.impl.IEventImpl;
import com.renlara.sdk.common.utils_base.utils.LogUtils;

import org.json.JSONObject;

/**
 * 渠道事件代理：init 之前收到的事件不转发给渠道
 */
public class GameEventProxy implements IEventImpl {

    private final IEventImpl eventImpl;
    private boolean initialized;

    public GameEventProxy(IEventImpl eventImpl) {
        this.eventImpl = eventImpl;
    }

    private boolean ready(String event) {
        if (!initialized) {
            LogUtils.d(eventImpl.getClass().getSimpleName(), "not initialized, drop " + event);
        }
        return initialized;
    }

    @Override
    public void init(Application application, boolean isDebug) {
        eventImpl.init(application, isDebug);
        initialized = true;
    }

    @Override
    public void onCreate(Activity activity) {
        if (ready("onCreate")) eventImpl.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (ready("onResume")) eventImpl.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (ready("onPause")) eventImpl.onPause(activity);
    }

    @Override
    public void onEventRegister(String method, String userId) {
        if (ready("register")) eventImpl.onEventRegister(method, userId);
    }

    @Override
    public void onEventLogin(String method, String userId, boolean success) {
        if (ready("login")) eventImpl.onEventLogin(method, userId, success);
    }

    @Override
    public void onEventCustomDefine(String eventName, JSONObject params) {
        if (ready(eventName)) eventImpl.onEventCustomDefine(eventName, params);
    }
}
