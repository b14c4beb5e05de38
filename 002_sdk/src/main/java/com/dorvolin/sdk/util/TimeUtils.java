package com.dorvolin.sdk.util;

/** Request timestamps. */
public class TimeUtils {

    /** Unix time in seconds, as the request field "time" carries it. */
    public static String getTimestamp() {
        // Integer division drops the milliseconds, e.g. 1234567890999 gives "1234567890".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
