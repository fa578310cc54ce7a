package com.meltevia.integrate.callback;

/**
 * Result of the achievement system.
 */
public interface OpenAchievementSystemCallBack {
    void openAchievementSystemBack(int code, int subcode, String message);
}
