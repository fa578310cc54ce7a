/*
 * Holds the one platform instance the game talks to. initApplication sets the debug flag, then
 * initSDK fills caches, starts event logging and anti-addiction, and runs InitManager. Login, pay,
 * personal center and verify each store the game's callback in a single field per kind, which
 * CallBackHelper reads back through the getters. Login results are gated by an anti-addiction
 * login check, and payments by a pay check. Resume and pause open and close an anti-addiction
 * session id that is reported through RealNameAuthManager.
 */
package com.renlara.sdk;

import android.app.Activity;
import android.app.Application;

import com.renlara.sdk.antiaddict.Road7AntiAddictSDK;
import com.renlara.sdk.antiaddict.bean.AntiAddictInfo;
import com.renlara.sdk.antiaddict.bean.AntiUserInfo;
import com.renlara.sdk.antiaddict.bean.InitAntiParam;
import com.renlara.sdk.antiaddict.callback.AntiAddictCallback;
import com.renlara.sdk.antiaddict.callback.LoginCheckCallback;
import com.renlara.sdk.antiaddict.callback.PayCheckCallback;
import com.renlara.sdk.common.utils_base.cache.ApplicationCache;
import com.renlara.sdk.common.utils_base.utils.LogUtils;
import com.renlara.sdk.common.utils_business.cache.BaseCache;
import com.renlara.sdk.common.utils_business.cache.SDKInfoCache;
import com.renlara.sdk.data.RDataConfig;
import com.renlara.sdk.data.RDataEvent;
import com.renlara.sdk.data.tools.RDataInstance;
import com.renlara.sdk.function.CallBackHelper;
import com.renlara.sdk.function.account.AccountManager;
import com.renlara.sdk.function.account.bean.UserInfo;
import com.renlara.sdk.function.auth.RealNameAuthManager;
import com.renlara.sdk.function.customer.CustomerManager;
import com.renlara.sdk.function.init.InitManager;
import com.renlara.sdk.function.pay.PayManager;
import com.renlara.sdk.function.pay.bean.PayBean;
import com.renlara.sdk.function.pay.bean.PayResultBean;
import com.renlara.sdk.function.submit.bean.GameRoleBean;
import com.renlara.sdk.interfaces.IOpenPersonalCenterCallBack;
import com.renlara.sdk.interfaces.InitCallBack;
import com.renlara.sdk.interfaces.LoginCallBack2;
import com.renlara.sdk.interfaces.ResultCallBack;
import com.renlara.sdk.interfaces.VerifyCallback;

import java.util.Map;
import java.util.UUID;

/**
 * 平台入口：保存游戏给的回调（CallBackHelper 经 getter 取用），打开各功能，
 * 并接入事件日志（RData）和防沉迷。
 */
public class Road7Platform {

    /**
     * Lazily created on first getInstance; synchronized so concurrent first calls share one
     * instance.
     */
    private static Road7Platform instance;

    /**
     * Built together with the platform but only configured in initSDK.
     */
    private final RDataInstance rDataInstance = new RDataInstance();

    /**
     * Read during initSDK, so initApplication has to run first; otherwise it stays false.
     */
    private boolean isDebug;
    /**
     * Each of these fields holds only the latest callback of its kind: a second call replaces the
     * first, and each is null until its opener runs.
     */
    private InitCallBack initCallBack;
    private LoginCallBack2 loginCallBack;
    private ResultCallBack<PayResultBean> payCallBack;
    private IOpenPersonalCenterCallBack personalCenterCallBack;
    private VerifyCallback verifyCallback;
    /**
     * 防沉迷行为上报的会话id：回到前台（或登录通过）时新建，切到后台时结束
     */
    private String sessionId;

    public static synchronized Road7Platform getInstance() {
        if (instance == null) {
            instance = new Road7Platform();
        }
        return instance;
    }

    public void initApplication(Application application, boolean isDebug) {
        this.isDebug = isDebug;
        ApplicationCache.init(application);
    }

    public void initSDK(Activity activity, InitCallBack callBack) {
        // Stored before any init work, so the callback is already in place when InitManager
        // reports.
        this.initCallBack = callBack;
        Application application = activity.getApplication();
        BaseCache.init(application);
        SDKInfoCache.getDefault(application);
        // The app id, key and package id used below all come from this one cache.
        BaseCache cache = BaseCache.getInstance();

        // The last flag is the inverse of debug: a debug build passes false, a release build
        // passes true.
        rDataInstance.initSDK(new RDataConfig(application, cache.getAppId(), cache.getAppKey(), !isDebug));
        // onCreate and onStart are sent right after init because the activity has already passed
        // those stages.
        rDataInstance.onCreate();
        rDataInstance.onStart();

        // The anti-addiction parameters take the app id as a String, while RDataConfig takes it as
        // it is.
        InitAntiParam antiParam = new InitAntiParam(isDebug, String.valueOf(cache.getAppId()), cache.getAppKey(), cache.getPackageId());
        Road7AntiAddictSDK.getInstance().init(activity, antiParam, new AntiAddictCallback() {
            @Override
            public void offLine(int code) {
                LogUtils.d("防沉迷下线", code);
                // A forced offline from anti-addiction is carried out by logging the account out;
                // the code is only logged.
                AccountManager.INSTANCE.logout();
            }

            @Override
            public void addictInfoUpdate(AntiAddictInfo antiAddictInfo) {
                LogUtils.d("防沉迷状态", antiAddictInfo.getStatus(), antiAddictInfo.getMessage());
            }
        });

        // Runs last, after caches, event logging and anti-addiction are set up.
        InitManager.getInstance().init(activity);
    }

    public void openLogin(Activity activity, LoginCallBack2 callBack) {
        // The wrapper is stored, not the game's callback, so every login result passes the
        // anti-addiction gate; the boolean passed to login differs from autoLogin, which passes
        // true.
        loginCallBack = antiAddictLogin(callBack);
        AccountManager.INSTANCE.login(activity, false);
    }

    public void autoLogin(Activity activity, LoginCallBack2 callBack) {
        loginCallBack = antiAddictLogin(callBack);
        AccountManager.INSTANCE.login(activity, true);
    }

    /**
     * 游戏只在防沉迷登录检测通过后收到登录成功；被拦截时收到登录失败
     */
    private LoginCallBack2 antiAddictLogin(final LoginCallBack2 callBack) {
        return new LoginCallBack2() {
            @Override
            public void loginSuccess(final String token, final UserInfo accountInfo) {
                // loginCheck also records this user as the anti-addiction SDK's current user.
                Road7AntiAddictSDK.getInstance().loginCheck(antiUserInfo(accountInfo), new LoginCheckCallback() {
                    @Override
                    public void allowLogin() {
                        // The session starts before the game hears of the login, so a session id
                        // already exists by then.
                        startSession();
                        callBack.loginSuccess(token, accountInfo);
                    }

                    @Override
                    public void forbidLogin(int code, String message) {
                        // The refusal code is dropped; the game gets only the message, reported as
                        // an ordinary login failure.
                        callBack.loginFail(message);
                    }
                });
            }

            @Override
            public void loginFail(String msg) {
                callBack.loginFail(msg);
            }

            @Override
            public void loginCancel() {
                callBack.loginCancel();
            }

            @Override
            public void logout() {
                // Clearing the id means a later onPause has no session to end.
                sessionId = null;
                // This only stops the heartbeat if enterGame has run since the last logout.
                Road7AntiAddictSDK.getInstance().logout();
                callBack.logout();
            }
        };
    }

    private static AntiUserInfo antiUserInfo(UserInfo userInfo) {
        // The user id becomes a String uid, and realName is true only when the verified value
        // equals VERIFIED_CODE.
        return new AntiUserInfo(String.valueOf(userInfo.getUserId()), userInfo.getVerified() == UserInfo.VERIFIED_CODE);
    }

    public void openPersonalCenter(Activity activity, IOpenPersonalCenterCallBack callBack) {
        personalCenterCallBack = callBack;
        AccountManager.INSTANCE.personalCenter(activity);
    }

    public void openVerify(Activity activity, VerifyCallback callback) {
        verifyCallback = callback;
        RealNameAuthManager.openVerify(activity);
    }

    public void callCustom(Activity activity, GameRoleBean gameRoleBean) {
        CustomerManager.callCustom(activity, gameRoleBean);
    }

    /**
     * 防沉迷付费检测通过后才打开支付窗口
     */
    public void pay(final Activity activity, final PayBean payBean, ResultCallBack<PayResultBean> callBack) {
        // Stored before the check, so it is in place whichever way the check ends.
        payCallBack = callBack;
        Road7AntiAddictSDK.getInstance().payCheck(antiUserInfo(AccountManager.INSTANCE.getLoginInfo()), payBean.getMoney(), new PayCheckCallback() {
            @Override
            public void allowPay() {
                PayManager.getInstance().pay(activity, payBean);
            }

            @Override
            public void forbidPay(int code, String message) {
                // The refusal code is dropped; only the message goes on to the pay failure.
                CallBackHelper.payFail(message);
            }
        });
    }

    /**
     * 事件日志；角色事件 "abstract_entergame" 同时让防沉迷进入游戏状态（开始心跳）
     */
    public void trackEvent(String eventName, Map<String, Object> values) {
        rDataInstance.trackEvent(new RDataEvent(eventName, values));
        // Calling equals on the constant means a null eventName simply fails the test.
        if ("abstract_entergame".equals(eventName)) {
            Road7AntiAddictSDK.getInstance().enterGame(antiUserInfo(AccountManager.INSTANCE.getLoginInfo()));
        }
    }

    private void startSession() {
        // A random UUID with the dashes removed (32 hex characters), reported with 1 to mark the
        // session start.
        sessionId = UUID.randomUUID().toString().replace("-", "");
        RealNameAuthManager.onEvent(sessionId, 1);
    }

    public void onResume(Activity activity) {
        rDataInstance.onResume();
        // Starts a fresh session each time the app resumes while logged in; any earlier id is
        // replaced.
        if (AccountManager.INSTANCE.getLoginState()) {
            startSession();
        }
    }

    public void onPause(Activity activity) {
        rDataInstance.onPause();
        // Ends only an open session, so a pause while logged out or already paused sends nothing.
        // For example, resume sends (id, 1), then pause sends (id, 0) with the same id.
        if (sessionId != null) {
            RealNameAuthManager.onEvent(sessionId, 0);
            sessionId = null;
        }
    }

    public void onDestroy(Activity activity) {
        rDataInstance.onDestroy();
    }

    public void onBackPressed(Activity activity) {
        LogUtils.d("onBackPressed");
    }

    /**
     * These getters hand back whatever callback the last matching call stored, and null if none
     * has been stored.
     */
    public InitCallBack getInitCallBack() {
        return initCallBack;
    }

    public LoginCallBack2 getLoginCallBack() {
        return loginCallBack;
    }

    public ResultCallBack<PayResultBean> getPayCallBack() {
        return payCallBack;
    }

    public IOpenPersonalCenterCallBack getPersonalCenterCallBack() {
        return personalCenterCallBack;
    }

    public VerifyCallback getVerifyCallback() {
        return verifyCallback;
    }
}
