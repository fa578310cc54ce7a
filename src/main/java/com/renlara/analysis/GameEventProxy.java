/*
 * Wraps one channel and passes each of the seven event calls straight through to it, unchanged.
 * Because it is itself an IEventImpl, it can stand wherever a channel is expected.
 */
package com.renlara.analysis;

import android.app.Activity;
import android.app.Application;

import com.renlara.analysis.impl.IEventImpl;

import org.json.JSONObject;

/**
 * 渠道事件代理：把每个调用转给所代理的渠道
 */
public class GameEventProxy implements IEventImpl {

    /**
     * Set once in the constructor and never replaced; if it is null, the first forwarded call
     * throws NullPointerException.
     */
    private final IEventImpl eventImpl;

    public GameEventProxy(IEventImpl eventImpl) {
        this.eventImpl = eventImpl;
    }

    @Override
    public void init(Application application, boolean isDebug) {
        eventImpl.init(application, isDebug);
    }

    @Override
    public void onCreate(Activity activity) {
        eventImpl.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        eventImpl.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        eventImpl.onPause(activity);
    }

    @Override
    public void onEventRegister(String method, String userId) {
        eventImpl.onEventRegister(method, userId);
    }

    @Override
    public void onEventLogin(String method, String userId, boolean success) {
        eventImpl.onEventLogin(method, userId, success);
    }

    @Override
    public void onEventCustomDefine(String eventName, JSONObject params) {
        eventImpl.onEventCustomDefine(eventName, params);
    }
}
