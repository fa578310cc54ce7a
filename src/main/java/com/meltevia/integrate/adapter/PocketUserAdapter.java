/*
 * Defines the contract between MelteviaSDK and a channel: sixteen abstract calls that each channel
 * must supply. Nine defaults pass their arguments on to PocketSDK, fetched through
 * PocketSDK.getInstance() on each call. A subclass may override any default to route that call
 * elsewhere.
 */
package com.meltevia.integrate.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meltevia.integrate.bean.AchievementParams;
import com.meltevia.integrate.bean.CustomerServiceParam;
import com.meltevia.integrate.bean.LoginResult;
import com.meltevia.integrate.bean.PayParams;
import com.meltevia.integrate.bean.SDKConfigData;
import com.meltevia.integrate.bean.SubmitExtraDataParams;
import com.meltevia.integrate.callback.LoginExCallback;
import com.renlara.internal.sdk.PocketSDK;

/**
 * Base of the channel plug-in that MelteviaSDK loads by the settings key "userPlugin". The
 * channel writes the calls below that are abstract; pay, logout, back press and the application
 * and activity lifecycle go to PocketSDK here.
 */
public abstract class PocketUserAdapter {

    /**
     * MelteviaSDK.initSDK calls this with the settings already loaded, after it has stored the
     * activity in SDKMeltevia.
     */
    public abstract void init(Activity activity, SDKConfigData configData);

    public abstract void autoLogin(Activity activity);

    public abstract void showLogin(Activity activity, int type);

    public abstract void exit(Activity activity);

    public abstract void submitExtraData(Activity activity, SubmitExtraDataParams submitExtraDataParams);

    public abstract void setFloatVisible(Activity activity, boolean isVisible);

    public abstract void bindAccount(Activity activity, int code);

    public abstract void updateAccSuccess();

    public abstract void openPersonalCenter(Activity activity, String json_msg);

    public abstract void openAchievementSystem(Activity activity, AchievementParams achievementParams);

    public abstract void openCustomerService(Activity activity, CustomerServiceParam customerServiceParam);

    public abstract void openEvaluationSystem(Activity activity, String json_msg);

    public abstract void unBindAccount(Activity activity, int code);

    public abstract void gameEvent(Activity activity, SubmitExtraDataParams submitExtraDataParams, String exInfo);

    public abstract void loginSuccess(LoginResult loginResult, LoginExCallback exCallback);

    public abstract void openVerify(Activity activity, String json_msg);

    public void logout(Activity activity) {
        PocketSDK.getInstance().logout(activity);
    }

    /**
     * MelteviaSDK.pay has already stored this order and its id in SDKMeltevia before this runs.
     */
    public void pay(Activity activity, PayParams payParams) {
        PocketSDK.getInstance().pay(activity, payParams);
    }

    /**
     * The default uses PocketSDK's exit, not this class's abstract exit, so a channel's exit runs
     * on back press only if the channel overrides this method too.
     */
    public void backPressed(Activity activity) {
        PocketSDK.getInstance().exit(activity);
    }

    /**
     * Reached from Application.attachBaseContext, so PocketSDK sees the application before the
     * application's own onCreate.
     */
    public void applicationAttachBaseContext(Application application) {
        PocketSDK.getInstance().applicationAttachBaseContext(application);
    }

    public void applicationOnCreate(Application application) {
        PocketSDK.getInstance().applicationOnCreate(application);
    }

    /**
     * Called from MelteviaSDK.onCreate after it has stored the activity in SDKMeltevia.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        PocketSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onResume(Activity activity) {
        PocketSDK.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        PocketSDK.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        PocketSDK.getInstance().onDestroy(activity);
    }
}
