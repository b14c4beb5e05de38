/*
 * Stateless checks for login form input: password length, account name and phone number format,
 * each returning true only when the value passes.
 */
package com.dorvolin.sdk.util;

import android.text.TextUtils;

/**
 * 输入框内容正确性验证
 */
public class InputValidator {

    /**
     * 验证密码长度
     */
    public static boolean isValidPasswordLength(String password) {
        // The bounds are inclusive, so 6 and 16 characters pass while 5 and 17 fail; null or empty
        // fails.
        if(TextUtils.isEmpty(password)
                || password.length()<6
                || password.length()>16) {
            return false;
        }
        return true;
    }

    /**
     * 验证账号
     */
    public static boolean isValidAccountName(String accountName) {
        return accountName.matches("^[0-9A-Za-z]{6,15}$");
    }

    /**
     * 验证手机号
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        // matches() needs the whole string to fit: exactly 11 digits starting with 1, e.g.
        // 13812345678.
        return phoneNumber.matches("[1][0-9]{10}");
    }

}
