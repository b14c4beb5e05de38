/*
 * Runs a single runtime permission request and reports the outcome through the global
 * SdkGlobals.permissionCallback. onCreate reads the permission list from the launching Intent, or
 * uses the SDK's storage-and-phone set when the list is empty and the config flag is on. It then
 * closes at once, asks the system, or passes a made-up all-granted result straight to the result
 * handler. onRequestPermissionsResult reads the forced-permission list from the same Intent and
 * lets PermissionUtil choose among the granted, denied and go-to-settings outcomes, each of which
 * notifies the global callback when it is set and closes the activity. Request code 5 links the
 * request to its result.
 */
package com.dorvolin.sdk.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvolin.sdk.callback.SdkGlobals;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PermissionUtil;

/**
 * Asks for runtime permissions and hands the outcome to SdkGlobals.permissionCallback, then
 * always finishes itself.
 */
public class PermissionActivity extends Activity {
    /**
     * These are the Intent extra keys: a String[] of permissions to ask for, a String[] of
     * permissions that must be granted, and a boolean that selects the built-in defaults when the
     * first array is missing or empty.
     */
    public static final String EXTRA_NEED_PERMISSIONS = "need_permissions";
    public static final String EXTRA_NEED_FORCE_PERMISSIONS = "need_force_permissions";
    public static final String EXTRA_USE_CONFIG_PERMISSION = "use_config_permission";

    private String[] permissions;
    private String[] forcePermissions;
    /**
     * Set only in onCreate but read again in onRequestPermissionsResult, so it also controls the
     * fallback for the forced list. It stays false when the Intent is null.
     */
    private boolean useConfigPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            permissions = intent.getStringArrayExtra(EXTRA_NEED_PERMISSIONS);
            useConfigPermission = intent.getBooleanExtra(EXTRA_USE_CONFIG_PERMISSION,false);
        }
        // 如果顯示指定的權限为空 && 使用缺省配置的權限 --> 使用缺省配置
        if (null == permissions || permissions.length < 1) {
            if (useConfigPermission) {
                permissions = PermissionUtil.STORAGE_AND_PHONE_PERMISSIONS;
            }
        }
        // With nothing to ask for (no extra and the default flag off), the activity finishes
        // without touching SdkGlobals.permissionCallback, so the caller receives no callback.
        if (null == permissions || permissions.length <= 0) {
            finish();
        } else if (PermissionUtil.requestPermissions(this, permissions, 5)) {
            // Nothing was asked because all are granted: the result is all PERMISSION_GRANTED (0).
            onRequestPermissionsResult(5, permissions, new int[permissions.length]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code used in onCreate is handled. Any other code is passed to super and nothing
        // else happens, so the activity stays open.
        if (requestCode == 5) {
            Intent intent = getIntent();
            if (intent != null) {
                // The forced list is read only at this point. When it is missing and the default
                // flag is on, EMPTY_PERMISSIONS replaces it; otherwise a null value is passed on
                // unchanged.
                forcePermissions = intent.getStringArrayExtra(EXTRA_NEED_FORCE_PERMISSIONS);
            }
            // 如果顯示指定的權限为空 && 使用缺省配置的權限 --> 使用缺省配置
            if (null == forcePermissions || forcePermissions.length < 1) {
                if (useConfigPermission) {
                    forcePermissions = PermissionUtil.EMPTY_PERMISSIONS;
                }
            }
            // Inside the anonymous callback, permissions and grantResults are this method's
            // parameters, which shadow the field. The global callback therefore receives the list
            // and results from this call, not the array onCreate stored.
            PermissionUtil.handlePermissionResultWithRationale(this, requestCode, forcePermissions, permissions, grantResults, "", new PermissionUtil.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (SdkGlobals.permissionCallback != null) {
                        SdkGlobals.permissionCallback.onPermissionsGranted(permissions, grantResults);
                    } else {
                        Logger.e("GlobalListener.permissionCallback = null");
                    }
                    finish();
                }

                @Override
                public void onDenied() {
                    if (SdkGlobals.permissionCallback != null) {
                        SdkGlobals.permissionCallback.onPermissionsDenied(permissions, grantResults);
                    } else {
                        Logger.e("GlobalListener.permissionCallback = null");
                    }
                    finish();
                }

                @Override
                public void onGoToSettings() {
                    if (SdkGlobals.permissionCallback != null) {
                        // The settings outcome reports only onFinish, with no permission arrays,
                        // and the activity still closes afterwards.
                        SdkGlobals.permissionCallback.onFinish();
                    } else {
                        Logger.e("GlobalListener.permissionCallback = null");
                    }
                    finish();
                }
            });

        }
    }
}
