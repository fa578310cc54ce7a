/*
 * Contract each analytics channel implements: init once with the Application and a debug flag,
 * then activity lifecycle hooks, register and login events, and named custom events with JSON
 * parameters.
 */
package com.renlara.analysis.impl;

import android.app.Activity;
import android.app.Application;

import org.json.JSONObject;

/**
 * 一个统计渠道（广点通、快手、热云、头条）的事件接口
 */
public interface IEventImpl {

    /**
     * GameEventManager.initSDK calls this for every registered channel.
     */
    void init(Application application, boolean isDebug);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    /**
     * @param method 注册方式
     */
    void onEventRegister(String method, String userId);

    /**
     * @param method 登录方式
     * @param userId 登录失败时为空串
     */
    void onEventLogin(String method, String userId, boolean success);

    void onEventCustomDefine(String eventName, JSONObject params);
}
