package com.dorvolin.template.util;

import com.dorvolin.sdk.util.Logger;

/**
 * The game layer's name for the SDK's one logger ({@link Logger}); prints only when printLog is set.
 */
public class LogUtil {
    /**
     * This is off by default: info and error print nothing until the game sets it.
     */
    public static boolean printLog = false;

    public static void info(String msg) {
        if (printLog) Logger.info(msg);
    }

    public static void error(String msg) {
        if (printLog) Logger.error(msg);
    }
}
