/*
 * Validates ID card, user name, password and phone input against regular expressions read from the
 * preferences returned by PreferenceStore.getSswlPreferences. Each key falls back to a built-in
 * pattern when it is absent, and null or empty input is rejected before any lookup.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexValidator {

    /**
     * 验证身份证号
     *
     * @param idcard 身份证号
     */
    public static boolean isValidIdCard(Context context, String idcard) {
        if (TextUtils.isEmpty(idcard)) {
            return false;
        }
        // Pattern.matches needs the whole string to fit; the default takes 18 digits, or 17 digits
        // followed by x or X.
        String reg = PreferenceStore.getSswlPreferences(context).getString("idcard_reg", "^(\\d{18}|\\d{17}[xX])$");
        return Pattern.matches(reg, idcard);
    }

    /**
     * 验证用户名
     *
     * @param userName 用户名
     */
    public static boolean isValidUserName(Context context, String userName) {
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        // The default allows only lowercase letters and digits, 6 to 15 characters, e.g. abc123.
        String reg = PreferenceStore.getSswlPreferences(context).getString("user_name_reg", "^[0-9a-z]{6,15}$");
        return Pattern.matches(reg, userName);
    }

    /**
     * 验证密码
     *
     * @param password 密码
     */
    public static boolean isValidPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // The default takes 6 to 16 characters, none of them a space or within the code-point
        // range in the pattern.
        String reg = PreferenceStore.getSswlPreferences(context).getString("pwd_reg", "^[^ \\x{4e00}-\\x{9fa5}]{6,16}$");
        return Pattern.matches(reg, password);
    }

    /**
     * 验证手机号
     *
     * @param phone 手机号
     */
    public static boolean isValidPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // The default takes 11 digits whose first two are 13 through 19, e.g. 15912345678.
        String reg = PreferenceStore.getSswlPreferences(context).getString("phone_reg", "^(13\\d|14\\d|15\\d|16\\d|17\\d|18\\d|19\\d)\\d{8}$");
        return Pattern.matches(reg, phone);
    }
}
