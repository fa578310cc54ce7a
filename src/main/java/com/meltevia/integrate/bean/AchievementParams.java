package com.meltevia.integrate.bean;

/**
 * What the game asks of the achievement system (its JSON text).
 */
public class AchievementParams {
    private final String data;

    public AchievementParams(String data) {
        this.data = data;
    }
}
