package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.core.config.SdkConfig;

/**
 * SDK全局变量
 */
public class SdkGlobals {
    /**
     * Static, unsynchronized holders; the shown code never sets them, so readers must handle null
     * until something else assigns them.
     */
    public static SdkConfig config;
    public static PermissionCallback permissionCallback;
}
