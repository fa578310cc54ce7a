/*
 * STAND-IN for the Reyun (TrackingIO) attribution SDK (ad-attribution stand-in; nothing is sent anywhere).
 * It keeps its constructor values and logs every event it is given under the tag "ReyunEventHelper"
 * (android.util.Log), one line per event.
 */
package com.renlara.analysis.chanel.reyun;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.renlara.analysis.impl.IEventImpl;

import org.json.JSONObject;

public class ReyunEventHelper implements IEventImpl {

    private static final String TAG = "ReyunEventHelper";
    private final String appId;
    private final String channelId;

    public ReyunEventHelper(String appId, String channelId) {
        this.appId = appId;
        this.channelId = channelId;
    }

    private void log(String event) {
        Log.i(TAG, event + " [appId=" + appId + " channelId=" + channelId + "]");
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
