/*
 * Formats the device's current time-zone offset.
 */
package com.renlara.sdk.data.tools;

import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * @return 当前时区偏移，如 "GMT+08:00"
     */
    public static String getTz() {
        // getOffset counts daylight saving at this instant; 19800000 ms gives 330 minutes, printed
        // as GMT+05:30.
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "GMT%c%02d:%02d", minutes < 0 ? '-' : '+', Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
