package com.renlara.sdk.common.utils_base.utils;

import java.util.Calendar;

/**
 * Resident ID number (18 characters) of the mainland.
 */
public class IdcardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * True for 17 digits and a check character (digit or X/x) where the birth date (characters
     * 7-14, yyyyMMdd) is a real day from 1900 to today, and the check character equals
     * CHECK_CODES[sum(digit[i] * WEIGHTS[i]) mod 11].
     */
    public static boolean isIdcard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        Calendar birth = Calendar.getInstance();
        birth.setLenient(false);
        birth.clear();
        birth.set(year, month - 1, day);
        try {
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (year < 1900 || birth.after(Calendar.getInstance())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
