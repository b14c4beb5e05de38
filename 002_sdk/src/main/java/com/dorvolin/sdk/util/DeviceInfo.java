package com.dorvolin.sdk.util;

import android.os.Build;

/**
 * 设备信息 (written to the crash log).
 */
public class DeviceInfo {

    /** Android version, e.g. "14". */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device's preferred ABI. */
    public static String getCpuAbi() {
        // SUPPORTED_ABIS is ordered by preference. An empty array gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * Same value as getCpuAbi.
     */
    public static String getCpu() {
        return getCpuAbi();
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
