/*
 * STAND-IN base of the ad-attribution stand-ins (GDT, Kuaishou, Reyun, Toutiao): nothing is sent
 * anywhere. Each event is logged on one line under the stand-in's class name (android.util.Log),
 * with the values the stand-in was constructed with.
 */
package com.renlara.analysis.chanel;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.renlara.analysis.impl.IEventImpl;

import org.json.JSONObject;

public abstract class LoggingEventHelper implements IEventImpl {

    private final String values;

    protected LoggingEventHelper(String values) {
        this.values = values;
    }

    private void log(String event) {
        Log.i(getClass().getSimpleName(), event + " [" + values + "]");
    }

    @Override
    public void init(Application application, boolean isDebug) {
        log("init debug=" + isDebug);
    }

    @Override
    public void onCreate(Activity activity) {
        log("onCreate");
    }

    @Override
    public void onResume(Activity activity) {
        log("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        log("onPause");
    }

    @Override
    public void onEventRegister(String method, String userId) {
        log("register method=" + method + " userId=" + userId);
    }

    @Override
    public void onEventLogin(String method, String userId, boolean success) {
        log("login method=" + method + " userId=" + userId + " success=" + success);
    }

    @Override
    public void onEventCustomDefine(String eventName, JSONObject params) {
        log("custom " + eventName + " " + params);
    }
}
