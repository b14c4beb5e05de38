/*
 * Defines integer state constants 0, 1 and 2 for idle, running and done, plus a status-message
 * helper.
 */
package com.dorvolin.sdk.util;

/**
 * 常用状态码
 */
public class StatusCodes {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;

    /**
     * 目前始终返回空字符串
     */
    public static String getStatusMessage(int statusCode, int msgCode) {
        return "";
    }

}
