/*
 * Connects the host application and activity lifecycle to the platform SDK and to analytics
 * channels held by GameEventManager. applicationAttachBaseContext installs MultiDex.
 * applicationOnCreate initializes the platform and registers each analytics channel whose
 * configuration values are present. initSDK later starts the platform from an activity, mapping
 * its init callbacks onto the caller's InitCallBack and onto analytics events. Pause and resume go
 * to both the platform and analytics, onCreate only to analytics and onDestroy only to the
 * platform.
 */
package com.renlara.internal.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.meltevia.integrate.MelteviaSDK;
import com.meltevia.integrate.bean.SDKConfigData;
import com.meltevia.integrate.helper.SDKHelper;
import com.renlara.analysis.GameEventManager;
import com.renlara.analysis.GameEventProxy;
import com.renlara.analysis.chanel.gdt.GDTEventHelper;
import com.renlara.analysis.chanel.kuaishou.KwEventHelper;
import com.renlara.analysis.chanel.reyun.ReyunEventHelper;
import com.renlara.analysis.chanel.toutiao.ToutiaoEventHelper;
import com.renlara.analysis.impl.IEventImpl;
import com.renlara.internal.interfaces.BackCallBack;
import com.renlara.internal.interfaces.InitCallBack;
import com.renlara.internal.interfaces.LifeCycleInterface;
import com.renlara.sdk.Road7Platform;
import com.renlara.sdk.common.utils_base.utils.LogUtils;
import com.renlara.sdk.function.account.bean.UserInfo;
import com.renlara.sdk.function.pay.bean.PayResultBean;

import org.json.JSONObject;

public class LifeCycleHelper implements LifeCycleInterface {
    /**
     * Used by initSDK to read the debug flag from the integration config.
     */
    private final Application application;

    private static LifeCycleHelper instance;

    /**
     * Once an instance exists, later calls return it and ignore their argument, so the application
     * passed first is the one kept.
     */
    public static LifeCycleHelper getInstance(Application application) {
        if (instance == null) {
            synchronized (LifeCycleHelper.class) {
                instance = new LifeCycleHelper(application);
            }
        }
        return instance;
    }

    private LifeCycleHelper(Application application) {
        this.application = application;
    }

    public void initSDK(final Activity activity, final InitCallBack callBack) {
        //开启SDK日志模式
        if (MelteviaSDK.getData(application).getValue("isDebug").equals("1")) {
            LogUtils.d("开启日志");
            LogUtils.setDebugLogModel(true);
        }
        Road7Platform.getInstance().initSDK(activity, new com.renlara.sdk.interfaces.InitCallBack() {
            @Override
            public void initSuccess() {
                callBack.success();
            }

            @Override
            public void initFail(String errorMsg) {
                // The platform's error text is dropped; the caller only learns that init failed.
                callBack.fail();
            }

            @Override
            public void doSwitch() {
                // The switch request is forwarded to the integration layer with a fixed true.
                SDKHelper.doSwitch(true);
            }

            @Override
            public void initCheckOrderSuccess(PayResultBean payResultBean) {

            }

            @Override
            public void registerAccount(String userId) {
                // Each newly registered account is sent to the analytics manager as a registration
                // event with a fixed label.
                GameEventManager.INSTANCE.onEventRegister("lanxique", userId);
            }

            @Override
            public void upgradeCompleted(UserInfo newUserInfo, UserInfo oldUserInfo) {
                // The "reyun" proxy exists only if initAnalysis registered it, which needs both
                // its app id and channel id configured; the null check skips the event otherwise.
                IEventImpl gameEventProxy = GameEventManager.INSTANCE.getGameEventProxy("reyun");
                if (gameEventProxy != null) {
                    gameEventProxy.onEventCustomDefine("event_3", new JSONObject());
                }
            }
        });


    }


    @Override
    public void activityAttachBaseContext(Context base) {

    }

    @Override
    public void activityOnConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void applicationAttachBaseContext(Context base) {
        // Installed at base-context attach so classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(base);
    }

    @Override
    public void applicationOnCreate(Application application) {
        // A null application skips all setup, leaving both the platform and analytics
        // uninitialized. The platform is initialized before analytics, and both get the same debug
        // flag.
        if (null != application) {
            SDKConfigData data = MelteviaSDK.getData(application);
            boolean isDebug = data.getValue("isDebug").equals("1");
            Road7Platform.getInstance().initApplication(application, isDebug);
            initAnalysis(application, data, isDebug);
            LogUtils.d("applicationOnCreate");
        }
    }


    /**
     * Each channel is registered under its own key only when all its required config values are
     * non-empty. A missing value just logs and skips that channel, so anywhere from zero to four
     * channels may be active. The manager's initSDK is called last, after every registration
     * attempt.
     */
    private void initAnalysis(Application application, SDKConfigData data, boolean isDebug) {

        LogUtils.d("initAnalysis");

        String appSecretKey = MelteviaSDK.getData(application).getValue("gdtAppSecretKey");
        String userActionSetId = MelteviaSDK.getData(application).getValue("gdtAppUserActionSetId");
        if (!TextUtils.isEmpty(appSecretKey) && !TextUtils.isEmpty(userActionSetId)) {
            // The secret key is masked in the log while the action set id is printed in full.
            LogUtils.d("init gdt", "appSecretKey:***,userActionSetId:" + userActionSetId);
            GDTEventHelper gdtEventHelper = new GDTEventHelper(userActionSetId, appSecretKey);
            GameEventManager.INSTANCE.addGameEvent("guandiantong", new GameEventProxy(gdtEventHelper));
        } else {
            LogUtils.d("init gdt", "appID 为空--没有appId，可能是不需要广点通的分析，也可能是没有配置");
        }

        String kwAppId = data.getValue("kwAppId");
        String kwAppName = data.getValue("kwAppName");
        if (!TextUtils.isEmpty(kwAppId) && !TextUtils.isEmpty(kwAppName)) {
            LogUtils.d("init kuaishou", "kwAppId:" + kwAppId + ",kwAppName:" + kwAppName);
            KwEventHelper kwEventHelper = new KwEventHelper(kwAppId, kwAppName, "lanxique");
            GameEventManager.INSTANCE.addGameEvent("kuaishou", new GameEventProxy(kwEventHelper));
        } else {
            LogUtils.d("init kuaishou", "appID 为空--没有appId，可能是不需要快手的分析，也可能是没有配置");
        }

        String reyunAppId = data.getValue("reyunAppId");
        String reyunChannel = data.getValue("reyunChannelId");
        if (!TextUtils.isEmpty(reyunAppId) && !TextUtils.isEmpty(reyunChannel)) {
            LogUtils.d("init reyun", "reyunAppId:" + reyunAppId + ",reyunChannel:" + reyunChannel);
            ReyunEventHelper reyunEventHelper = new ReyunEventHelper(reyunAppId, reyunChannel);
            GameEventManager.INSTANCE.addGameEvent("reyun", new GameEventProxy(reyunEventHelper));
        } else {
            LogUtils.d("init reyun", "appID 为空--没有appId，可能是不需要热云的分析，也可能是没有配置");
        }

        String toutiaoAppId = data.getValue("toutiaoAppId");
        if (!TextUtils.isEmpty(toutiaoAppId)) {
            LogUtils.d("init toutiao", "toutiaoAppId:" + toutiaoAppId);
            ToutiaoEventHelper toutiaoEventHelper = new ToutiaoEventHelper(toutiaoAppId, "lanxique");
            GameEventManager.INSTANCE.addGameEvent("toutiao", new GameEventProxy(toutiaoEventHelper));
        } else {
            LogUtils.d("init toutiao", "appID 为空--没有appId，可能是不需要头条的分析，也可能是没有配置");
        }

        GameEventManager.INSTANCE.initSDK(application, isDebug);

    }

    @Override
    public void applicationInit(Application application) {

    }

    @Override
    public void applicationOnConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        GameEventManager.INSTANCE.onCreate(activity);

    }

    @Override
    public void onPause(Activity activity) {
        // Pause and resume go to the platform first and to the analytics manager second.
        Road7Platform.getInstance().onPause(activity);
        GameEventManager.INSTANCE.onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        Road7Platform.getInstance().onResume(activity);
        GameEventManager.INSTANCE.onResume(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        Road7Platform.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    public void exit(Activity activity, final BackCallBack callBack) {
        // Hands the back press to the platform, then reports result 1 at once without waiting on
        // anything the platform does. A null callBack throws only after the platform call.
        Road7Platform.getInstance().onBackPressed(activity);
        callBack.onResult(1);
    }

}
