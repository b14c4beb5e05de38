package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.core.config.SdkConfig;

/**
 * SDK全局变量
 */
public class SdkGlobals {
    /**
     * Static, unsynchronized holders (config set by SSWLSdkApi.init, permissionCallback by
     * PermissionUtil.requestPermissionsAndCallback); readers must handle null until then.
     */
    public static SdkConfig config;
    public static PermissionCallback permissionCallback;
}
