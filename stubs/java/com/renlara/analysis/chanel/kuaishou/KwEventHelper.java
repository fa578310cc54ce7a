/*
 * STAND-IN for the Kuaishou attribution SDK (ad-attribution stand-in; nothing is sent anywhere).
 * It keeps its constructor values and logs every event it is given under the tag "KwEventHelper"
 * (android.util.Log), one line per event.
 */
package com.renlara.analysis.chanel.kuaishou;

import com.renlara.analysis.chanel.LoggingEventHelper;

public class KwEventHelper extends LoggingEventHelper {

    public KwEventHelper(String appId, String appName, String channel) {
        super("appId=" + appId + " appName=" + appName + " channel=" + channel);
    }
}
