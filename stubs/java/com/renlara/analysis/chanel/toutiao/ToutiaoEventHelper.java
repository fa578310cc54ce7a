/*
 * STAND-IN for the Toutiao (Ocean Engine) attribution SDK (ad-attribution stand-in; nothing is sent anywhere).
 * It keeps its constructor values and logs every event it is given under the tag "ToutiaoEventHelper"
 * (android.util.Log), one line per event.
 */
package com.renlara.analysis.chanel.toutiao;

import com.renlara.analysis.chanel.LoggingEventHelper;

public class ToutiaoEventHelper extends LoggingEventHelper {

    public ToutiaoEventHelper(String appId, String channel) {
        super("appId=" + appId + " channel=" + channel);
    }
}
