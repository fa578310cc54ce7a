package com.example.game;

import android.app.Application;
import android.content.Context;

import com.meltevia.integrate.MelteviaSDK;

/**
 * The example game's Application: hands itself to the SDK's application hooks.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MelteviaSDK.applicationAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MelteviaSDK.applicationOnCreate(this);
    }
}
