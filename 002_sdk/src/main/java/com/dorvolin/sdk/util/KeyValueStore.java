package com.dorvolin.sdk.util;

import android.content.Context;

/** A small private key-value store of its own, apart from the SDK's preference files. */
public class KeyValueStore {

    private static final String NAME = "sdk_kv";

    public static void write(Context context, String key, String value) {
        // apply writes in the background. A read right after it in this process already sees the
        // value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String read(Context context, String key) {
        // A missing key reads as "".
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
