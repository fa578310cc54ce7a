/*
 * Contract for RData senders, given the config once, then sending with a Context alone or with one
 * event.
 */
package com.renlara.sdk.data.interfaces;

import android.content.Context;

import com.renlara.sdk.data.RDataConfig;
import com.renlara.sdk.data.RDataEvent;

public interface IPackageHandler {

    void init(RDataConfig config);

    void sendPackage(Context context);

    void sendPackage(Context context, RDataEvent event);
}
