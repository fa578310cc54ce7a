package com.renlara.sdk.data.tools;

public class DateUtil {

    /**
     * @return 当前时区偏移，如 "GMT+08:00"
     */
    public static String getTz() {
        return com.renlara.sdk.common.utils_base.utils.DateUtil.getTz();
    }
}
