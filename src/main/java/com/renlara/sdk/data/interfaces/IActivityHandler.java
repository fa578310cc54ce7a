/*
 * Contract for the handler that takes the RData config, custom events and the host Activity's
 * lifecycle calls; ActivityHandler implements it.
 */
package com.renlara.sdk.data.interfaces;

import com.renlara.sdk.data.RDataConfig;
import com.renlara.sdk.data.RDataEvent;

public interface IActivityHandler {

    void init(RDataConfig config);

    void trackEvent(RDataEvent event);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
