package com.dorvolin.sdk.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Request signatures: MD5 of the raw sorted query followed by the app key. */
public class SignUtils {

    /** The encoded query with its signature appended as "sign", ready to send or append to a URL. */
    public static String sign(String appKey, String rawQuery, String encodedQuery) {
        // The digest covers the raw query, while the encoded query is what gets sent. For example,
        // raw "a=1&b=x y" with key "k" hashes "a=1&b=x yk".
        return encodedQuery + "&sign=" + md5(rawQuery + appKey);
    }

    /** The signature of a page's sorted "k=v&..." parameters with a key, made as the request signature is. */
    public static String getSign(Context context, String key, String params) {
        // The key is appended after the params, so "a=1&b=2" with "k" hashes "a=1&b=2k".
        return md5(params + key);
    }

    public static String sign(Context context, String key, String params) {
        return getSign(context, key, params);
    }

    /** A fixed, unreadable storage name for a key. */
    public static String encode(String text) {
        return md5(text);
    }

    public static String md5(String text) {
        try {
            // valueOf hashes a null text as the string "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte, so 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
