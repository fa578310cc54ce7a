package com.meltevia.integrate;

import com.meltevia.integrate.util.SdkLogger;

/**
 * Marks the end of the integration layer's init (logged).
 */
public class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void finishInit() {
        SdkLogger.log("init finished");
    }
}
