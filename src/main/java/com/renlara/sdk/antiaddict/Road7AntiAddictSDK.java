/*
 * Single entry point to anti-addiction that hands each request to the one IAntiAddict held by
 * AntiAddictHelper. It keeps the init activity and callback for later use, the last user it
 * checked or entered with, and whether play has started. enterGame sets the playing state, and
 * logout clears it and stops the heartbeat.
 */
package com.renlara.sdk.antiaddict;

import android.app.Activity;

import com.renlara.sdk.antiaddict.bean.AntiUserInfo;
import com.renlara.sdk.antiaddict.bean.InitAntiParam;
import com.renlara.sdk.antiaddict.callback.AntiAddictCallback;
import com.renlara.sdk.antiaddict.callback.LoginCheckCallback;
import com.renlara.sdk.antiaddict.callback.PayCheckCallback;
import com.renlara.sdk.antiaddict.helper.AntiAddictHelper;

/**
 * 防沉迷入口：初始化、登录检测、付费检测、进入游戏、登出
 */
public class Road7AntiAddictSDK {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final Road7AntiAddictSDK instance = new Road7AntiAddictSDK();

    /**
     * Kept from init for later reads through the getters; both are null until init runs.
     */
    private Activity activity;
    private AntiAddictCallback antiAddictCallback;
    /**
     * 最近一次检测或进入游戏的用户
     */
    private AntiUserInfo userInfo;
    /**
     * 进入游戏后为 true，登出后为 false
     */
    private volatile boolean gaming;

    public static Road7AntiAddictSDK getInstance() {
        return instance;
    }

    public void init(Activity activity, InitAntiParam initAntiParam, AntiAddictCallback callback) {
        this.activity = activity;
        this.antiAddictCallback = callback;
        AntiAddictHelper.getInstance().getAntiAddict().initAntiSDK(initAntiParam);
    }

    public void loginCheck(AntiUserInfo userInfo, LoginCheckCallback callback) {
        // The user is recorded before the check runs; payCheck does not change it.
        this.userInfo = userInfo;
        AntiAddictHelper.getInstance().getAntiAddict().loginCheck(userInfo, callback);
    }

    public void payCheck(AntiUserInfo userInfo, String money, PayCheckCallback callback) {
        AntiAddictHelper.getInstance().getAntiAddict().payCheck(userInfo, money, callback);
    }

    public void enterGame(AntiUserInfo userInfo) {
        this.userInfo = userInfo;
        // volatile so a change made on one thread is seen by isGaming or logout on another.
        gaming = true;
        AntiAddictHelper.getInstance().getAntiAddict().enterGame(userInfo);
    }

    /**
     * 登出：进入过游戏时停止心跳和延时任务
     */
    public void logout() {
        // A repeated logout, or a logout without a prior enterGame, does nothing.
        if (gaming) {
            gaming = false;
            AntiAddictHelper.getInstance().getAntiAddict().stopHeartBeat();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public AntiAddictCallback getAntiAddictCallback() {
        return antiAddictCallback;
    }

    public AntiUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isGaming() {
        return gaming;
    }

    public boolean getRealNameState(String uid) {
        // True only for the last recorded user when that user is verified; for example, with last
        // user "42" verified, "42" gives true and "43" gives false. It returns false before any
        // check has run.
        return userInfo != null && userInfo.getUid().equals(uid) && userInfo.isRealName();
    }
}
