/*
 * STAND-IN for the Toutiao (Ocean Engine) attribution SDK (ad-attribution stand-in; nothing is sent anywhere).
 * It keeps its constructor values and logs every event it is given under the tag "ToutiaoEventHelper"
 * (android.util.Log), one line per event.
 */
package com.renlara.analysis.chanel.toutiao;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.renlara.analysis.impl.IEventImpl;

import org.json.JSONObject;

public class ToutiaoEventHelper implements IEventImpl {

    private static final String TAG = "ToutiaoEventHelper";
    private final String appId;
    private final String channel;

    public ToutiaoEventHelper(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    private void log(String event) {
        Log.i(TAG, event + " [appId=" + appId + " channel=" + channel + "]");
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
