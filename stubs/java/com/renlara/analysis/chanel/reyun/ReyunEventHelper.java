/*
 * STAND-IN for the Reyun (TrackingIO) attribution SDK (ad-attribution stand-in; nothing is sent anywhere).
 * It keeps its constructor values and logs every event it is given under the tag "ReyunEventHelper"
 * (android.util.Log), one line per event.
 */
package com.renlara.analysis.chanel.reyun;

import com.renlara.analysis.chanel.LoggingEventHelper;

public class ReyunEventHelper extends LoggingEventHelper {

    public ReyunEventHelper(String appId, String channelId) {
        super("appId=" + appId + " channelId=" + channelId);
    }
}
