/*
 * Server base address plus two minute values: the remaining-time warning threshold (10) and the
 * fallback status-check delay (5).
 */
package com.renlara.sdk.antiaddict.config;

/**
 * 网络请求相关配置
 */
public final class BaseConfig {

    private BaseConfig() {
        throw new IllegalStateException("Utility class");
    }

    public static final String BASE_URL = "https://sdk-server.example/";

    public static final int ADVANCE_TIME = 10;
    public static final int DEFAULT_CHECK_TIME = 5;
}
