/*
 * Names the status codes the anti-addiction checks compare against. Codes 240 through 249 block
 * login, payment or play, while 239 is sent offline when an unverified user confirms the time-left
 * tips dialog.
 */
package com.renlara.sdk.antiaddict.config;

public class AntiErrorCode {

    private AntiErrorCode() {
        throw new IllegalStateException("Utility class");
    }


    public static final int ANTI_CODE_239 = 239;

    /**
     * 累计游戏时长已达上限
     */
    public static final int ANTI_CODE_240 = 240;

    public static final int ANTI_CODE_241 = 241;

    public static final int ANTI_CODE_242 = 242;

    public static final int ANTI_CODE_243 = 243;

    public static final int ANTI_CODE_244 = 244;

    public static final int ANTI_CODE_245 = 245;

    public static final int ANTI_CODE_246 = 246;

    public static final int ANTI_CODE_247 = 247;

    public static final int ANTI_CODE_248 = 248;

    public static final int ANTI_CODE_249 = 249;
}
