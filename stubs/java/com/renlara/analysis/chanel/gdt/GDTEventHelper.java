/*
 * STAND-IN for the Tencent GDT (Guangdiantong) action SDK (ad-attribution stand-in; nothing is sent anywhere).
 * It keeps its constructor values and logs every event it is given under the tag "GDTEventHelper"
 * (android.util.Log), one line per event.
 */
package com.renlara.analysis.chanel.gdt;

import com.renlara.analysis.chanel.LoggingEventHelper;

public class GDTEventHelper extends LoggingEventHelper {

    public GDTEventHelper(String userActionSetId, String appSecretKey) {
        super("userActionSetId=" + userActionSetId);
    }
}
