package com.dorvolin.sdk.util;

import android.util.Log;

/**
 * The SDK's one logger; both naming families (d/i/w/e and debug/info/log/error) write to the tag
 * "dorvolin" unless a call names its own.
 */
public class Logger {
    public static final String TAG = "dorvolin";

    /**
     * valueOf makes a null message log as "null".
     */
    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }

    public static void w(String msg) { Log.w(TAG, String.valueOf(msg)); }

    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    /**
     * The long names forward to the short ones, so both families share the tag. log writes at
     * debug level.
     */
    public static void debug(String msg) { d(msg); }

    public static void info(String msg) { i(msg); }

    public static void log(String msg) { d(msg); }

    public static void error(String msg) { e(msg); }
}
