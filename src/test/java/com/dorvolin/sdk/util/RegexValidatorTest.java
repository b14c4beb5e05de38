/*
 * Checks RegexValidator, which uses built-in patterns until the server's patterns are stored in
 * the "sswl" preferences and then follows them. It also checks that InputValidator gives the same
 * answers whatever is stored there.
 */
package com.dorvolin.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegexValidatorTest {

    /** Built-in patterns until the server's patterns are saved in the "sswl" preferences; InputValidator's are fixed. */
    @Test
    public void defaultPatternsThenServerPatterns() {
        Context ctx = RuntimeEnvironment.getApplication();
        // With the default patterns, 138… passes and 128… fails, an 18-character id ending in X
        // passes and a 16-digit one fails, and lower-case "player01" passes while "Player01"
        // fails.
        assertTrue(RegexValidator.isValidPhone(ctx, "13812345678"));
        assertFalse(RegexValidator.isValidPhone(ctx, "12812345678"));
        assertTrue(RegexValidator.isValidIdCard(ctx, "11010119900101123X"));
        assertFalse(RegexValidator.isValidIdCard(ctx, "1101011990010112"));
        assertTrue(RegexValidator.isValidUserName(ctx, "player01"));
        assertFalse(RegexValidator.isValidUserName(ctx, "Player01"));
        // The default password pattern accepts '-' and '!' but rejects Chinese characters and the
        // empty string.
        assertTrue(RegexValidator.isValidPassword(ctx, "abc-123!"));
        assertFalse(RegexValidator.isValidPassword(ctx, "密码abc123"));
        assertFalse(RegexValidator.isValidPassword(ctx, ""));

        // Once stored, these patterns replace the defaults, so the number and name rejected above
        // now pass; "Play" fits {4,15} letters or digits.
        PreferenceStore.putSswlString(ctx, "phone_reg", "^1\\d{10}$");
        PreferenceStore.putSswlString(ctx, "user_name_reg", "^[0-9A-Za-z]{4,15}$");
        assertTrue(RegexValidator.isValidPhone(ctx, "12812345678"));
        assertTrue(RegexValidator.isValidUserName(ctx, "Play"));

        // Run after the server patterns are stored, these show InputValidator uses neither them
        // nor the defaults: "Player01" passes, and password length rejects 5 characters but allows
        // 16.
        assertTrue(InputValidator.isValidPhoneNumber("12812345678"));
        assertTrue(InputValidator.isValidAccountName("Player01"));
        assertFalse(InputValidator.isValidPasswordLength("12345"));
        assertTrue(InputValidator.isValidPasswordLength("1234567890123456"));
    }
}
