package com.dorvolin.sdk.callback;

/**
 * Receives the outcome of a permission request; both arrays are paired index by index.
 */
public interface PermissionCallback {
    /**
     * 权限被授予
     *
     * @param permissions  权限列表
     * @param grantResults 权限状态
     */
    void onPermissionsGranted(String[] permissions, int[] grantResults);

    /**
     * 权限被拒绝
     *
     * @param permissions  权限列表
     * @param grantResults 权限状态
     */
    void onPermissionsDenied(String[] permissions, int[] grantResults);

    /**
     * 权限申请已完成
     */
    void onFinish();
}
