/*
 * Mirrors the application hooks (base context, create, init, configuration change) and the
 * activity hooks for the channel.
 */
package com.renlara.internal.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The application and activity lifecycle as the channel receives it.
 */
public interface LifeCycleInterface {
    void activityAttachBaseContext(Context base);

    void activityOnConfigurationChanged(Configuration newConfig);

    void applicationAttachBaseContext(Context base);

    void applicationOnCreate(Application application);

    void applicationInit(Application application);

    void applicationOnConfigurationChanged(Configuration newConfig);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    /**
     * Unlike the other activity hooks, this one and onActivityResult receive no Activity, only the
     * intent or result data.
     */
    void onNewIntent(Intent intent);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
