package com.renlara.sdk.data.tools;

import java.util.Map;

/**
 * 签名工具，逻辑在 common 的 CryptogramUtil（与 BaseNetTask 同一规则）
 */
public class CryptogramUtil {

    /**
     * @return 除 sign 与 null 值外的字段，key 升序拼成 "k1=v1&k2=v2"
     */
    public static String sortCode(Map<String, Object> params) {
        return com.renlara.sdk.common.utils_base.utils.CryptogramUtil.sortCode(params);
    }

    public static String encryptMD5(String source) {
        return com.renlara.sdk.common.utils_base.utils.CryptogramUtil.encryptMD5(source);
    }
}
