package com.renlara.sdk.common.utils_base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Digest and signing text shared by BaseNetTask and the data module (its CryptogramUtil calls
 * these). Sign of a request = encryptMD5(sortCode(params) + appKey).
 */
public class CryptogramUtil {

    /**
     * 32 lowercase hex digits of the MD5 of the UTF-8 bytes; null gives null.
     */
    public static String encryptMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every field but "sign" and null values, keys sorted by String.compareTo, joined as
     * key=value with "&" (values as String.valueOf, not url-encoded): {b=x, a=1, c=""} gives
     * "a=1&b=x&c=".
     */
    public static String sortCode(Map<String, ?> params) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null && !"sign".equals(entry.getKey())) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
