/*
 * STAND-IN for the Tencent GDT (Guangdiantong) action SDK (ad-attribution stand-in; nothing is sent anywhere).
 * It keeps its constructor values and logs every event it is given under the tag "GDTEventHelper"
 * (android.util.Log), one line per event.
 */
package com.renlara.analysis.chanel.gdt;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.renlara.analysis.impl.IEventImpl;

import org.json.JSONObject;

public class GDTEventHelper implements IEventImpl {

    private static final String TAG = "GDTEventHelper";
    private final String userActionSetId;
    private final String appSecretKey;

    public GDTEventHelper(String userActionSetId, String appSecretKey) {
        this.userActionSetId = userActionSetId;
        this.appSecretKey = appSecretKey;
    }

    private void log(String event) {
        Log.i(TAG, event + " [userActionSetId=" + userActionSetId + "]");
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
