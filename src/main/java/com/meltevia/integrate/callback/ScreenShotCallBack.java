package com.meltevia.integrate.callback;

/**
 * Path of a screenshot.
 */
public interface ScreenShotCallBack {
    void getScreenShotPath(String path);
}
