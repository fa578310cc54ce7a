/*
 * Adapts the game-facing calls to the platform: lifecycle and init go through the LifeCycleHelper
 * tied to the Application, login goes to LoginHelper, and pay, role events and logout go to
 * Road7Platform and AccountManager. Results come back through callbacks and are turned into
 * SDKHelper calls. Pay and role events rebuild the game's RoleParams into platform beans. Holds no
 * state besides its lazily created singleton.
 */
package com.renlara.internal.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meltevia.integrate.bean.LoginResult;
import com.meltevia.integrate.bean.PayParams;
import com.meltevia.integrate.bean.RoleParams;
import com.meltevia.integrate.bean.SDKConfigData;
import com.meltevia.integrate.bean.SubmitExtraDataParams;
import com.meltevia.integrate.callback.LoginExCallback;
import com.meltevia.integrate.helper.SDKHelper;
import com.renlara.internal.helper.LifeCycleHelper;
import com.renlara.internal.helper.LoginHelper;
import com.renlara.internal.interfaces.BackCallBack;
import com.renlara.internal.interfaces.InitCallBack;
import com.renlara.sdk.Road7Platform;
import com.renlara.sdk.function.account.AccountManager;
import com.renlara.sdk.function.pay.bean.PayBean;
import com.renlara.sdk.function.pay.bean.PayResultBean;
import com.renlara.sdk.function.submit.SubmitManager;
import com.renlara.sdk.function.submit.bean.GameRoleBean;
import com.renlara.sdk.interfaces.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins the channel plug-in (PocketAUser) to LifeCycleHelper, LoginHelper and Road7Platform,
 * and hands their results to SDKHelper.
 */
public class PocketSDK {
    /**
     * Created on first getInstance; synchronized so concurrent first calls still yield one
     * instance.
     */
    private static PocketSDK instance;

    public static synchronized PocketSDK getInstance() {
        if (instance == null) {
            instance = new PocketSDK();
        }
        return instance;
    }

    /**
     * Every activity-level call reaches the helper through the activity's Application.
     */
    private LifeCycleHelper lifeCycle(Activity activity) {
        return LifeCycleHelper.getInstance(activity.getApplication());
    }

    // ---------------- lifecycle ----------------

    public void applicationAttachBaseContext(Application application) {
        // Application-level hooks take the Application directly rather than through an activity.
        LifeCycleHelper.getInstance(application).applicationAttachBaseContext(application);
    }

    public void applicationOnCreate(Application application) {
        LifeCycleHelper.getInstance(application).applicationOnCreate(application);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        lifeCycle(activity).onCreate(activity, savedInstanceState);
    }

    public void onResume(Activity activity) {
        lifeCycle(activity).onResume(activity);
    }

    public void onPause(Activity activity) {
        lifeCycle(activity).onPause(activity);
    }

    public void onDestroy(Activity activity) {
        lifeCycle(activity).onDestroy(activity);
    }

    /**
     * The settings are read by LifeCycleHelper itself. Success starts the splash screen.
     */
    public void initSDK(final Activity activity, SDKConfigData configData) {
        lifeCycle(activity).initSDK(activity, new InitCallBack() {
            @Override
            public void success() {
                SDKHelper.initSuccess(activity);
            }

            @Override
            public void fail() {
                // fail() carries no detail, so the game always gets code 0 with the fixed text
                // "init fail".
                SDKHelper.initFail(0, "init fail");
            }
        });
    }

    /**
     * The game's back press: the platform handles it, then the game hears backPressedCallback(1).
     */
    public void exit(Activity activity) {
        lifeCycle(activity).exit(activity, new BackCallBack() {
            @Override
            public void onResult(int code) {
                // The code from BackCallBack is ignored; gameExit runs for any value.
                SDKHelper.gameExit();
            }
        });
    }

    // ---------------- account ----------------

    public void showLogin(Activity activity, int type) {
        LoginHelper.getInstance().showLogin(activity, type);
    }

    public void autoLogin(Activity activity) {
        LoginHelper.getInstance().autoLogin(activity);
    }

    public void loginSuccess(LoginResult loginResult, LoginExCallback exCallback) {
        LoginHelper.getInstance().loginSuccess(loginResult, exCallback);
    }

    public void logout(Activity activity) {
        // Goes to AccountManager directly rather than through LoginHelper; the activity is not
        // used.
        AccountManager.INSTANCE.logout();
    }

    // ---------------- pay ----------------

    /**
     * Pays the game's order for the logged-in user; code 0 from the platform is paid, any other
     * code a failure with the platform's message.
     */
    public void pay(Activity activity, final PayParams payParams) {
        // A null RoleParams throws NullPointerException here, before anything is sent to the
        // platform.
        RoleParams role = payParams.getRoleParams();
        PayBean payBean = new PayBean();
        // The user id comes from the logged-in account, not from the game's order.
        payBean.setUserId(AccountManager.INSTANCE.getUserId());
        // The game's server id becomes the zone id, and roleLevel feeds setLevel.
        payBean.setGameZoneId(role.getServerId());
        payBean.setRoleId(role.getRoleId());
        payBean.setRoleName(role.getRoleName());
        payBean.setVipLevel(role.getVipLevel());
        payBean.setLevel(role.getRoleLevel());
        payBean.setGameOrderId(payParams.getOrderId());
        payBean.setProductId(payParams.getProductId());
        payBean.setProductName(payParams.getProductName());
        payBean.setMoney(payParams.getMoney());
        payBean.setGameExInfo(payParams.getGameExInfo());
        payBean.setExInfo(payParams.getoExInfo());
        Road7Platform.getInstance().pay(activity, payBean, new ResultCallBack<PayResultBean>() {
            @Override
            public void onResult(PayResultBean result, int code, String message) {
                if (code == 0) {
                    SDKHelper.paySuccess(payParams);
                } else {
                    // The first argument is always 0 and the platform's code goes second; for
                    // example, platform code 2 gives payFail(0, 2, message).
                    SDKHelper.payFail(0, code, message);
                }
            }
        });
    }

    // ---------------- role events ----------------

    /**
     * Reports the role with the event's code (0 create, 1 enter, 11 logout, others) and tracks
     * "abstract_" + the event name with the role fields.
     */
    public void gameEvent(Activity activity, SubmitExtraDataParams params, String exInfo) {
        RoleParams role = params.getRoleParams();
        // The platform user id is turned into a String for the role bean.
        GameRoleBean roleBean = new GameRoleBean(String.valueOf(AccountManager.INSTANCE.getUserId()));
        roleBean.setRoleId(role.getRoleId());
        roleBean.setRoleName(role.getRoleName());
        // roleLevel is a String; "12" becomes 12, while an empty or non-numeric value throws
        // NumberFormatException, so nothing is submitted or tracked.
        roleBean.setRoleLevel(Integer.parseInt(role.getRoleLevel()));
        roleBean.setVipLevel(role.getVipLevel());
        roleBean.setGameZoneId(role.getServerId());
        // Fully qualified because the imported SubmitExtraDataParams of the same simple name is
        // the game's type, not the platform's.
        SubmitManager.submit(new com.renlara.sdk.function.submit.bean.SubmitExtraDataParams(params.getCode(), roleBean), exInfo);

        // These values keep roleLevel as the raw String, unlike the parsed int sent in the role
        // bean above.
        Map<String, Object> values = new HashMap<>();
        values.put("serverId", role.getServerId());
        values.put("serverName", role.getServerName());
        values.put("roleId", role.getRoleId());
        values.put("roleName", role.getRoleName());
        values.put("roleLevel", role.getRoleLevel());
        // An event named "entergame" is tracked as "abstract_entergame", which
        // Road7Platform.trackEvent also uses to put anti-addiction into the playing state.
        Road7Platform.getInstance().trackEvent("abstract_" + params.getEvent(), values);
    }

    // ---------------- rating ----------------

    /**
     * Opens this app's page in the store for a rating: 0 when a store opened it, 1 with the
     * reason when none answers.
     */
    public void openEvaluationSystem(Activity activity, String json_msg) {
        // The market: URI is built from this app's own package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
            // 0 is reported as soon as startActivity returns, not after the user has rated.
            SDKHelper.openEvaluationSystemCallback(0, "");
        } catch (ActivityNotFoundException e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // passing null on.
            SDKHelper.openEvaluationSystemCallback(1, String.valueOf(e.getMessage()));
        }
    }
}
