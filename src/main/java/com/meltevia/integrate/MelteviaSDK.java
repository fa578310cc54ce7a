/*
 * Keeps two lazily built, process-wide objects: the settings read from the app's assets, and the
 * channel plug-in instance named in them. Every hook and game call is passed on to that plug-in.
 * Each public method gets the plug-in through getUserAdapter, so whichever call comes first
 * (applicationAttachBaseContext, for the Application shown) reads the settings and loads the
 * class. Both getters lock the class object, so concurrent first calls build one instance. A
 * failed load leaves the field null, and the next call tries again.
 */
package com.meltevia.integrate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meltevia.integrate.adapter.PocketUserAdapter;
import com.meltevia.integrate.bean.AchievementParams;
import com.meltevia.integrate.bean.CustomerServiceParam;
import com.meltevia.integrate.bean.PayParams;
import com.meltevia.integrate.bean.SDKConfigData;
import com.meltevia.integrate.bean.SubmitExtraDataParams;
import com.meltevia.integrate.core.SDKMeltevia;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The integration layer as the game sees it: settings, the channel plug-in, the game-facing calls
 * and the application and activity hooks. The plug-in is the class named by the settings key
 * "userPlugin" (a PocketUserAdapter), created once on first use.
 */
public class MelteviaSDK {
    private static final String CONFIG_FILE = "integrate_config.properties";
    private static final String PLUGIN_KEY = "userPlugin";

    /**
     * Null until the first successful read; nothing in this class clears it afterwards.
     */
    private static SDKConfigData configData;
    private static PocketUserAdapter userAdapter;

    /**
     * The settings of assets/integrate_config.properties, read once.
     */
    public static synchronized SDKConfigData getData(Context context) {
        if (configData == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                // Read through a UTF-8 reader, not Properties' ISO-8859-1 stream default, so
                // non-Latin values keep their characters.
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                // The caller gets the failure, and configData stays null, so a later call reads
                // the file again.
                throw new IllegalStateException(CONFIG_FILE + " not read", e);
            }
            configData = new SDKConfigData(properties);
        }
        return configData;
    }

    public static synchronized PocketUserAdapter getUserAdapter(Context context) {
        if (userAdapter == null) {
            // A missing key gives null, and Class.forName(null) throws NullPointerException; the
            // catch below turns that into the same IllegalStateException, with "=null" in its
            // message.
            String className = getData(context).getValue(PLUGIN_KEY);
            try {
                // Needs a public no-argument constructor. A class that is not a PocketUserAdapter
                // fails the cast here and is reported the same way.
                userAdapter = (PocketUserAdapter) Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("channel plug-in " + PLUGIN_KEY + "=" + className + " not loaded", e);
            }
        }
        return userAdapter;
    }

    // ---------------- application and activity hooks ----------------

    /** Call from Application.attachBaseContext, after super.attachBaseContext. */
    public static void applicationAttachBaseContext(Application application) {
        // Application.getAssets works only once the base context is attached, which is why this
        // call has to follow super.attachBaseContext.
        getUserAdapter(application).applicationAttachBaseContext(application);
    }

    public static void applicationOnCreate(Application application) {
        getUserAdapter(application).applicationOnCreate(application);
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Set before delegating, so SDK code run by the plug-in's onCreate already finds this
        // activity in SDKMeltevia.
        SDKMeltevia.getInstance().setContext(activity);
        getUserAdapter(activity).onCreate(activity, savedInstanceState);
    }

    public static void onResume(Activity activity) {
        getUserAdapter(activity).onResume(activity);
    }

    public static void onPause(Activity activity) {
        getUserAdapter(activity).onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        getUserAdapter(activity).onDestroy(activity);
    }

    // ---------------- game-facing calls ----------------

    public static void initSDK(Activity activity) {
        // As in onCreate, the context is set first; the plug-in then gets the activity together
        // with the loaded settings object.
        SDKMeltevia.getInstance().setContext(activity);
        getUserAdapter(activity).init(activity, getData(activity));
    }

    public static void showLogin(Activity activity, int type) {
        getUserAdapter(activity).showLogin(activity, type);
    }

    public static void autoLogin(Activity activity) {
        getUserAdapter(activity).autoLogin(activity);
    }

    /**
     * The order is kept in SDKMeltevia, where the pay results read it back.
     */
    public static void pay(Activity activity, PayParams payParams) {
        // Both are stored before the plug-in starts paying, so a result reported at once can still
        // read the order back.
        SDKMeltevia.getInstance().setPayParams(payParams);
        SDKMeltevia.getInstance().setOrderId(payParams.getOrderId());
        getUserAdapter(activity).pay(activity, payParams);
    }

    public static void submitExtraData(Activity activity, SubmitExtraDataParams params) {
        getUserAdapter(activity).submitExtraData(activity, params);
    }

    public static void gameEvent(Activity activity, SubmitExtraDataParams params, String exInfo) {
        getUserAdapter(activity).gameEvent(activity, params, exInfo);
    }

    public static void setFloatVisible(Activity activity, boolean isVisible) {
        getUserAdapter(activity).setFloatVisible(activity, isVisible);
    }

    public static void openPersonalCenter(Activity activity, String data) {
        getUserAdapter(activity).openPersonalCenter(activity, data);
    }

    public static void openVerify(Activity activity, String data) {
        getUserAdapter(activity).openVerify(activity, data);
    }

    public static void openCustomerService(Activity activity, CustomerServiceParam param) {
        getUserAdapter(activity).openCustomerService(activity, param);
    }

    public static void openEvaluationSystem(Activity activity, String data) {
        getUserAdapter(activity).openEvaluationSystem(activity, data);
    }

    public static void openAchievementSystem(Activity activity, AchievementParams params) {
        getUserAdapter(activity).openAchievementSystem(activity, params);
    }

    public static void bindAccount(Activity activity, int code) {
        getUserAdapter(activity).bindAccount(activity, code);
    }

    public static void unBindAccount(Activity activity, int code) {
        getUserAdapter(activity).unBindAccount(activity, code);
    }

    public static void updateAccSuccess(Activity activity) {
        // The activity only serves to find the plug-in; updateAccSuccess itself takes no
        // arguments.
        getUserAdapter(activity).updateAccSuccess();
    }

    public static void logout(Activity activity) {
        getUserAdapter(activity).logout(activity);
    }

    public static void backPressed(Activity activity) {
        // Goes to PocketUserAdapter.backPressed, which by default calls PocketSDK's exit, not the
        // plug-in's own exit method.
        getUserAdapter(activity).backPressed(activity);
    }
}
