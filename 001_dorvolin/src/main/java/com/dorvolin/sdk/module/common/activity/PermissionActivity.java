package com.dorvolin.sdk.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvolin.sdk.callback.GlobalListener;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PermissionUtil;

/**
 * Asks for runtime permissions and hands the outcome to GlobalListener.permissionCallback, then
 * always finishes itself.
 */
public class PermissionActivity extends Activity {

    public static final String EXTRA_NEED_PERMISSIONS = "need_permissions";

    public static final String EXTRA_NEED_FORCE_PERMISSIONS = "need_force_permissions";

    public static final String EXTRA_USE_CONFIG_PERMISSION = "use_config_permission";

    private String[] permissions;

    private String[] forcePermissions;

    private boolean useConfigPermission;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null){
            permissions = intent.getStringArrayExtra(EXTRA_NEED_PERMISSIONS);
            useConfigPermission = intent.getBooleanExtra(EXTRA_USE_CONFIG_PERMISSION, false);
        }
        // With no permissions passed, the configured storage and phone set is used only when
        // use_config_permission is true; otherwise the activity just closes.
        if((permissions == null || permissions.length < 1) && useConfigPermission){
            permissions = PermissionUtil.STORAGE_AND_PHONE_PERMISSIONS;
        }
        if (permissions != null && permissions.length > 0){
            // Request code 5 must match the check in onRequestPermissionsResult or the result is
            // ignored.
            PermissionUtil.requestPermissions(this, permissions, 5);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5) {
            Intent intent = getIntent();
            if (intent != null){
                // Force permissions are read only when the result arrives, so the starting intent
                // must carry them up front.
                forcePermissions = intent.getStringArrayExtra(EXTRA_NEED_FORCE_PERMISSIONS);
            }
            // Only when use_config_permission is true does a missing force list become an empty
            // one; otherwise null is passed on.
            if((forcePermissions == null || forcePermissions.length < 1) && useConfigPermission){
                forcePermissions = PermissionUtil.EMPTY_PERMISSIONS;
            }
            PermissionUtil.handlePermissionResult(this, requestCode,  forcePermissions, permissions, grantResults,
                    "",
                    new PermissionUtil.PermissionResultCallback() {
                        @Override
                        public void onGranted() {
                            if (GlobalListener.permissionCallback != null) {
                                GlobalListener.permissionCallback.onGranted(permissions, grantResults);
                            } else {
                                Logger.error("GlobalListener.permissionCallback = null");
                            }
                            // Every branch calls finish, so a second request needs a fresh start
                            // of this activity.
                            finish();
                        }

                        @Override
                        public void onDenied() {
                            if (GlobalListener.permissionCallback != null) {
                                GlobalListener.permissionCallback.onDenied(permissions, grantResults);
                            } else {
                                Logger.error("GlobalListener.permissionCallback = null");
                            }
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            if (GlobalListener.permissionCallback != null) {
                                GlobalListener.permissionCallback.onCancel();
                            } else {
                                Logger.error("GlobalListener.permissionCallback = null");
                            }
                            finish();
                        }
                    });
        }
    }


}
