/*
 * Fixes the format rules of the ID number check in IdcardUtil and the text checks in Util, using
 * accepted and rejected samples. Each test covers one family of rules, with edge cases such as
 * wrong length, a wrong check character, impossible or future dates, and disallowed characters.
 */
package com.renlara.sdk.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renlara.sdk.common.utils_base.utils.IdcardUtil;
import com.renlara.sdk.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void idNumberNeedsChecksumAndRealPastBirthDate() {
        assertTrue(IdcardUtil.isIdcard("11010519491231002X"));
        // A lowercase x as the check character is accepted just like X.
        assertTrue(IdcardUtil.isIdcard("11010519491231002x"));
        assertTrue(IdcardUtil.isIdcard("440301200002291237"));   // 29 Feb of a leap year
        assertFalse(IdcardUtil.isIdcard("110105194912310021"));  // wrong check character
        assertFalse(IdcardUtil.isIdcard("440301199902291237"));  // 29 Feb 1999 does not exist
        assertFalse(IdcardUtil.isIdcard("110105209912310010"));  // born in the future
        assertFalse(IdcardUtil.isIdcard("11010519491231002"));   // 17 characters
        assertFalse(IdcardUtil.isIdcard("1101051949123100XX"));
    }

    @Test
    public void phoneIsElevenDigitsStartingOneThenThreeToNine() {
        assertTrue(Util.isPhoneRule("13800000000"));
        assertTrue(Util.isPhoneRule("19912345678"));
        // The second digit 2 is outside three to nine, so the number is rejected even at eleven
        // digits.
        assertFalse(Util.isPhoneRule("12800000000"));
        assertFalse(Util.isPhoneRule("1380000000"));
        assertFalse(Util.isPhoneRule("138000000001"));
        assertFalse(Util.isPhoneRule("1380000000a"));
        // isNumberStart looks only at the first character.
        assertTrue(Util.isNumberStart("1abc"));
        assertFalse(Util.isNumberStart("a1"));
    }

    @Test
    public void passwordAccountAndNameFormats() {
        // Symbols are allowed, but spaces and Chinese characters are not.
        assertTrue(Util.pwdFormat("abc123!@#"));
        assertFalse(Util.pwdFormat("abc 123"));
        assertFalse(Util.pwdFormat("密码abc123"));
        // A letter may start an account name, but an underscore may not, even though underscores
        // are allowed later in the name.
        assertTrue(Util.firstCharAccount("a"));
        assertFalse(Util.firstCharAccount("_"));
        assertTrue(Util.accountFormat("player_01"));
        // A hyphen is not an allowed account character.
        assertFalse(Util.accountFormat("player-01"));
        assertTrue(Util.isLegalName("张三"));
        // A single character is too short, and mixing in Latin letters is refused.
        assertFalse(Util.isLegalName("张"));
        assertFalse(Util.isLegalName("张三a"));
        String random = Util.genRandom(8);
        // genRandom's output must itself satisfy pwdFormat, so generated passwords pass the
        // password rule.
        assertTrue(random.length() == 8 && Util.pwdFormat(random));
    }
}
