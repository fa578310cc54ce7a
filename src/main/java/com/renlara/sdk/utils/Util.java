package com.renlara.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.renlara.sdk.common.utils_business.cache.BaseCache;
import com.renlara.sdk.common.utils_ui.ResourceUtil;
import com.renlara.sdk.config.ChannelKeyConfig;
import com.renlara.sdk.function.account.AccountManager;
import com.renlara.sdk.function.init.InitManager;

import java.security.SecureRandom;

/**
 * Input rules checked before a request is sent, and small SDK state questions.
 */
public class Util {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** True once init answered success. */
    public static boolean checkInit() {
        return InitManager.getInstance().getInitState();
    }

    /** True while an account is logged in. */
    public static boolean checkLogin() {
        return AccountManager.INSTANCE.getLoginState();
    }

    /** The account text starts with a digit (then it is taken as a phone number). */
    public static boolean isNumberStart(String account) {
        return account.matches("\\d.*");
    }

    /** A mainland mobile number: 11 digits, "1", then 3-9. */
    public static boolean isPhoneRule(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    /** An account name starts with a letter a-z or A-Z. */
    public static boolean firstCharAccount(String first) {
        return first.matches("[A-Za-z].*");
    }

    /** An account name holds only letters, digits and "_" (its length is the caller's check). */
    public static boolean accountFormat(String account) {
        return account.matches("[A-Za-z0-9_]+");
    }

    /**
     * A password holds only letters, digits and ASCII punctuation: no space, no other character
     * (its length is the caller's check).
     */
    public static boolean pwdFormat(String password) {
        return password.matches("[\\x21-\\x7E]+");
    }

    /** A real name: two or more Chinese characters and nothing else. */
    public static boolean isLegalName(String name) {
        return name.matches("[\\u4e00-\\u9fa5]{2,}");
    }

    /** Letters and digits chosen at random, e.g. a guest's password. */
    public static String genRandom(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    /** The string net_error_<code> where the SDK has one, else the server's message. */
    public static String getErrorMessage(Context context, int code, String message) {
        String text = ResourceUtil.getString(context, "net_error_" + code);
        return !isEmpty(text) ? text : (message == null ? "" : message);
    }

    /** The help text of the init answer ("" before init). */
    public static String getQuestionRemind() {
        return String.valueOf(BaseCache.getInstance().get(ChannelKeyConfig.QUESTION_REMIND, ""));
    }
}
