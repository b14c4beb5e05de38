package com.dorvolin.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The app's own SDK settings (app id and key, channel, sign key, open platform, agreement and
 * privacy pages, register switch), read once from the properties file sdk_config.properties that
 * ships on the app's class path.
 */
public class ConfigUtil {

    private static Properties settings;

    /**
     * Loads the file on the first call only and never retries it. Synchronized so two threads
     * never load it at once. A missing file or read error leaves an empty set, so every key reads
     * as "".
     */
    private static synchronized String get(String key) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = ConfigUtil.class.getClassLoader().getResourceAsStream("sdk_config.properties")) {
                if (in != null) {
                    // Read as UTF-8, not the ISO-8859-1 that Properties.load(InputStream) assumes,
                    // so non-Latin values survive.
                    settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                Logger.e("sdk_config.properties: " + e);
            }
        }
        // Values are trimmed, so a trailing space in the file never reaches a key, URL or
        // signature.
        return settings.getProperty(key, "").trim();
    }

    public static String getAppId(Context context) {
        return get("app_id");
    }

    public static String getAppKey(Context context) {
        return get("app_key");
    }

    public static String getAppChannel(Context context) {
        return get("app_channel");
    }

    public static String getSignKey(Context context) {
        return get("sign_key");
    }

    public static String getOpenPlatform(Context context) {
        return get("openplatform");
    }

    public static String getAgreementUrl(Context context) {
        return get("agreement_url");
    }

    public static String getPrivacyUrl(Context context) {
        return get("privacy_url");
    }

    /** Whether the login pages offer account registration. */
    public static boolean isRegisterEnabled() {
        // Registration is on unless the value is exactly "0", so a missing key or a missing file
        // enables it.
        return !"0".equals(get("register_enabled"));
    }
}
