/*
 * Wraps Android runtime permissions: checking, requesting and reacting to results. The check
 * helpers that consult isRuntimePermissionSupported treat every permission as granted below API
 * 23; the request helpers pass only the still-missing permissions to
 * ActivityCompat.requestPermissions and return whether nothing was missing.
 * requestPermissionsAndCallback instead filters its list against a set kept in PreferenceStore and
 * launches PermissionActivity, handing the callback over through SdkGlobals.permissionCallback.
 * Once the activity receives onRequestPermissionsResult, the handle* methods move to the UI thread
 * and either report to a PermissionCallback or show a dialog that re-requests the permissions or
 * opens the app's settings page.
 */
package com.dorvolin.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dorvolin.sdk.callback.SdkGlobals;
import com.dorvolin.sdk.module.common.activity.PermissionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 权限请求工具类
 */
public class PermissionUtil
{

    private static final String TAG = "PermissionUtil";
    /**
     * Request codes callers may pass to the request methods; Android hands the same code back in
     * onRequestPermissionsResult so the activity can tell which request finished.
     */
    public static final int REQUEST_CODE_FIRST = 10000;
    public static final int REQUEST_CODE_SECOND = 10001;
    public static final int RETRY_LIMIT = 5;
    public static String[] STORAGE_AND_PHONE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE };
    public static String[] EMPTY_PERMISSIONS = new String[]{};
    /**
     * Permissions that requestPermissionsAndCallback asks for at most once: after a name from this
     * list is in the saved set of requested permissions, later calls leave it out.
     */
    public static String[] REQUIRED_PERMISSIONS = {// 要申请的权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE };
    /**
     * Fixed groups handed to requestMissingPermissions by the requestXxxPermission helpers below;
     * only the entries not yet granted are actually requested.
     */
    static final String[] PHONE_STATE_PERMISSIONS = { // 读取手机状态
            Manifest.permission.READ_PHONE_STATE
    };
    static final String[] STORAGE_PERMISSIONS = { // 读写存储卡
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    static final String[] ACCOUNTS_PERMISSIONS = {  // 获取账户信息
            Manifest.permission.GET_ACCOUNTS
    };
    static final String[] PHONE_STORAGE_PERMISSIONS = { // 读取手机状态和读写存储卡
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    static final String[] PHONE_STORAGE_ACCOUNTS_PERMISSIONS = { // 读取手机状态、读写存储卡和获取账户信息
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS
    };

    /**
     * Receives the outcome of the handle* methods and is distinct from
     * com.dorvolin.sdk.callback.PermissionCallback, which requestPermissionsAndCallback takes.
     * onGranted comes when the results are accepted, onDenied from the dialog's negative button,
     * and onGoToSettings just before the settings screen is opened.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
        void onGoToSettings();
    }

    /**
     * 检测某项权限是否已经获得授权
     */
    public static boolean isPermissionGranted(Context context, String permission)
    {
        // A null or empty name is reported as granted without asking the system.
        if (TextUtils.isEmpty(permission))
        {
            return true;
        }

        // 用ContextCompat来检查权限，而不是直接使用Context.checkPermission，可实现向后兼容
        int result = ContextCompat.checkSelfPermission(context, permission);

        // 权限未被授予，PERMISSION_DENIED = -1
        if (PackageManager.PERMISSION_DENIED == result)
        {
            Logger.d(permission + " is denied");
        }

        // 权限已经被授予，PERMISSION_GRANTED = 0
        return (PackageManager.PERMISSION_GRANTED == result);
    }

    public static boolean hasStoragePermission(Context context)
    {
        // Storage is judged by WRITE_EXTERNAL_STORAGE alone; READ_EXTERNAL_STORAGE is not checked
        // here.
        return isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPhoneStatePermission(Context context)
    {
        return isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 某一项权限请求方法。
     */
    public static void requestPermission(Activity activity, String permission, int requestCode)
    {
        // Same path as requestPermissions with a one-element array; the granted-or-requesting
        // result is dropped.
        requestMissingPermissions(activity, new String[]{permission}, requestCode);
    }

    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode)
    {
        // Returns true when every permission is already held; false means a system request was
        // started for the missing subset and the answer arrives later.
        return requestMissingPermissions(activity, permissions, requestCode);
    }

    /**
     * 多项权限请求通用方法。
     */
    public static void requestPermissionsAndCallback(Activity activity,
                                                     String[] permissions,
                                                     String[] forcePermissions,
                                                     com.dorvolin.sdk.callback.PermissionCallback permissionCallback)
    {
        try
        {
            // Collects the permissions still to request after the once-only filter below.
            List<String> permissionList = new ArrayList<>();
            List<String> requiredPermissionList = Arrays.asList(REQUIRED_PERMISSIONS);
            if (permissions != null)
            {
                // New names are added to this set and it is saved back after the loop, so the next
                // call treats them as already requested.
                Set<String> requestedPermissions = PreferenceStore.getRequestedPermissions(activity);
                for (String permission : permissions)
                {
                    // 必须申请的权限，仅仅提示一次
                    if (!(requestedPermissions.contains(permission) && requiredPermissionList.contains(permission)))
                    {
                        permissionList.add(permission);
                        requestedPermissions.add(permission);
                    }
                }
                PreferenceStore.saveRequestedPermissions(activity, requestedPermissions);
                if (permissionList.size() > 0)
                {
                    String[] needPermissions = permissionList.toArray(new String[permissionList.size()]);
                    // The callback reaches PermissionActivity through the static
                    // SdkGlobals.permissionCallback, not the intent; a second call made before the
                    // first finishes replaces it.
                    SdkGlobals.permissionCallback = permissionCallback;
                    Intent intent = new Intent(activity, PermissionActivity.class);
                    // Both arrays go to PermissionActivity under these keys; forcePermissions is
                    // put as given, even when null.
                    intent.putExtra("need_permissions", needPermissions);
                    intent.putExtra("need_force_permissions", forcePermissions);
                    activity.startActivity(intent);
                }
                else
                {
                    if (permissionCallback != null)
                    {
                        // When the filter leaves nothing, success is reported at once with a
                        // single INTERNET / PERMISSION_GRANTED pair rather than the permissions
                        // passed in.
                        permissionCallback.onPermissionsGranted(new String[]{Manifest.permission.INTERNET}, new int[]{PackageManager.PERMISSION_GRANTED});
                    }
                }
            }
            else
            {
                if (permissionCallback != null)
                {
                    // A null permissions array takes the same immediate-success route without
                    // touching PreferenceStore.
                    permissionCallback.onPermissionsGranted(new String[]{Manifest.permission.INTERNET}, new int[]{PackageManager.PERMISSION_GRANTED});
                }
            }
        }
        catch (Throwable e)
        {
            // Any failure, for example from PreferenceStore or startActivity, is printed and then
            // reported as success, so a non-null callback still receives an answer.
            e.printStackTrace();
            if (permissionCallback != null)
            {
                permissionCallback.onPermissionsGranted(new String[]{Manifest.permission.INTERNET}, new int[]{PackageManager.PERMISSION_GRANTED});
            }
        }
    }

    /**
     * 请求某些缺少的权限。
     *
     * @return false表示正在请求未授权权限。true表示已经拥有权限。
     */
    private static boolean requestMissingPermissions(Activity activity, String[] permissions, int requestCode)
    {
        // Below API 23 this list is empty, so the method returns true without any request.
        String[] missingPermissions = getMissingPermissions(activity, permissions);
        if(missingPermissions.length>0){
            // The system shows its own dialog and later delivers the answer to the activity's
            // onRequestPermissionsResult with this requestCode.
            ActivityCompat.requestPermissions(activity,missingPermissions,requestCode);
            return false;
        }
        return true;
    }

    /**
     * 请求read phone state权限
     *
     * @return false表示正在请求未授权权限。true表示已经拥有权限。
     */
    public static boolean requestPhoneStatePermission(Activity activity, int requestCode)
    {
        return requestMissingPermissions(activity, PHONE_STATE_PERMISSIONS, requestCode);
    }

    /**
     * 请求storage权限
     *
     * @return false表示正在请求未授权权限。true表示已经拥有权限。
     */
    public static boolean requestStoragePermission(Activity activity, int requestCode)
    {
        return requestMissingPermissions(activity, STORAGE_PERMISSIONS, requestCode);
    }

    /**
     * 请求accounts权限
     *
     * @return false表示正在请求未授权权限。true表示已经拥有权限。
     */
    public static boolean requestAccountsPermission(Activity activity, int requestCode)
    {
        return requestMissingPermissions(activity, ACCOUNTS_PERMISSIONS, requestCode);
    }

    /**
     * 请求phone state及storage权限
     *
     * @return false表示正在请求未授权权限。true表示已经拥有权限。
     */
    public static boolean requestPhoneStoragePermission(Activity activity, int requestCode)
    {
        return requestMissingPermissions(activity, PHONE_STORAGE_PERMISSIONS, requestCode);
    }

    /**
     * 请求phone state、storage及accounts权限
     *
     * @return false表示正在请求未授权权限。true表示已经拥有权限。
     */
    public static boolean requestPhoneStorageAccountsPermission(Activity activity, int requestCode)
    {
        return requestMissingPermissions(activity, PHONE_STORAGE_ACCOUNTS_PERMISSIONS, requestCode);
    }

    /**
     * 检测数组的每一项是否均获得授权.用于requestPermissions后的回调方法.
     *
     * 当数组的每项均为PackageManager.PERMISSION_GRANTED时返回true,否则返回false.
     */
    public static boolean isAllGranted(int[] grantResults)
    {
        // An empty array passes the loop and yields true, so the handle* methods treat it as all
        // granted.
        for (int result : grantResults)
        {
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断所有权限是否都已经获取. 用于requestPermissions前的判断.
     * 如果返回false，必须调用requestPermissions一次申请所有未通过的权限.
     * Included in the support library, so is compatible with all Android versions.
     */
    @SuppressLint("NewApi")
    public static boolean hasAllPermissions(Activity activity, String[] permissions)
    {
        // Below API 23 permissions are granted at install time, so this reports true without
        // checking.
        if (!isRuntimePermissionSupported())
        {
            return true;
        }
        for (String perm : permissions)
        {
            if (ActivityCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取请求权限中需要授权的权限
     *
     * Included in the support library, so is compatible with all Android versions.
     */
    @SuppressLint("NewApi")
    public static String[] getMissingPermissions(Activity activity, String[] permissions)
    {
        // Returns an empty array rather than null below API 23 or when all are granted. Input
        // order is kept: {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE} with only the first granted
        // yields {READ_PHONE_STATE}.
        if (!isRuntimePermissionSupported())
        {
            return new String[0];
        }
        ArrayList<String> list = new ArrayList<>();
        for (String perm : permissions)
        {
            if (ActivityCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED)
            {
                list.add(perm);
            }
        }
        if(list.isEmpty()){
            return new String[0];
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Used by the dialogs to skip permissions that are already granted when deciding whether a
     * rationale can still be shown.
     */
    @SuppressLint("NewApi")
    public static boolean checkActivityPermission(Activity activity, String permission)
    {
        if (!isRuntimePermissionSupported())
        {
            return true;
        }
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same check as checkActivityPermission for any Context, such as an Application.
     */
    public static boolean checkPermissionCompat(Context context, String permission)
    {
        if (!isRuntimePermissionSupported())
        {
            return true;
        }
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * API 23 (M) is the first level where dangerous permissions are granted at runtime.
     */
    public static boolean isRuntimePermissionSupported()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 解决onRequestPermissionsResult的回调,如果有权限被拒绝,showDialog询问是否重新申请.
     *
     */
    public static void handlePermissionResult(final Activity activity,
                                              final int requestCode,
                                              final String[] permissions,
                                              final int[] grantResults,
                                              final String message,
                                              final PermissionCallback callback)
    {
        // Posted to the UI thread so the dialog and callback run there, whichever thread delivered
        // the results.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // With any denial the callback waits for the user's choice in the dialog; only a
                // full grant calls onGranted directly.
                if (!isAllGranted(grantResults))
                {
                    showPermissionDialog(activity, requestCode, permissions, message, callback);
                }
                else
                {
                    callback.onGranted();
                }
            }
        });
    }

    /**
     * Like handlePermissionResult, but only denials of permissions listed in forcePermissions
     * bring up the dialog, and other denials still end in onGranted. Example: permissions
     * {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE} with results {-1, 0}: forcePermissions
     * {WRITE_EXTERNAL_STORAGE} gives onGranted, while {READ_PHONE_STATE} shows the dialog.
     */
    public static void handlePermissionResultWithRationale(final Activity activity,
                                                           final int requestCode,
                                                           final String[] forcePermissions,
                                                           final String[] permissions,
                                                           final int[] grantResults,
                                                           final String message,
                                                           final PermissionCallback callback)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isAllGranted(grantResults))
                {
                    // 获取未授权的权限
                    boolean showCallback = true;
                    // permissions[i] and grantResults[i] are read as pairs, so both arrays must
                    // line up; the loop ends once a dialog has been shown, giving at most one
                    // dialog per result.
                    for(int i=0; i<grantResults.length && showCallback; i++){
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                            Log.e("devtag", "未授权:" + permissions[i]);
                            if(forcePermissions != null && forcePermissions.length > 0){
                                for(String permission : forcePermissions){
                                    if(!TextUtils.isEmpty(permission) && permission.equals(permissions[i])){
                                        // The full permissions array goes to the dialog; its
                                        // rationale check skips entries that are already granted.
                                        showPermissionDialog(activity, requestCode, permissions, message, callback);
                                        showCallback = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Still true when no denied permission is forced, which includes a null or
                    // empty forcePermissions.
                    if(showCallback){
                        callback.onGranted();
                    }
                }
                else
                {
                    callback.onGranted();
                }
            }
        });
    }

    /**
     * Unlike the other handlers, a denial calls onDenied first and then shows the dialog, whose
     * negative button calls onDenied again.
     */
    public static void handleDeniedPermissions(final Activity activity,
                                               final int requestCode,
                                               final String[] permissions,
                                               final int[] grantResults,
                                               final String message,
                                               final String buttonText,
                                               final PermissionCallback callback)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isAllGranted(grantResults))
                {
                    callback.onDenied();
                    showPermissionDialogWithButton(activity, requestCode, permissions, message, buttonText, callback);
                }
                else
                {
                    callback.onGranted();
                }
            }
        });
    }

    /**
     * 弹出对话框提示重新授权
     */
    private static void showPermissionDialog(final Activity currentActivity,
                                             final int requestCode,
                                             final String[] permissions,
                                             String message,
                                             final PermissionCallback callback)
    {
        // It stays true only when every denied permission still allows a rationale; one set to
        // "don't ask again" makes it false and switches the dialog to the settings route.
        boolean shouldShowRationale = true;

        // 是否需要解释
        for (int i = 0; i < permissions.length; ++i)
        {
            // Only permissions not yet granted are asked about, and once one answers false the
            // rest are no longer queried; an all-granted array keeps true.
            if (shouldShowRationale && !checkActivityPermission(currentActivity, permissions[i]))
            {
                shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permissions[i]);
            }
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(currentActivity);
        dialogBuilder.setTitle("温馨提示");

        // A caller message replaces the default text here, but the settings branch below
        // overwrites it.
        if (TextUtils.isEmpty(message))
        {
            dialogBuilder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦",
                    getAppName(currentActivity)));
        }
        else
        {
            dialogBuilder.setMessage(message);
        }

        if (shouldShowRationale)
        {
            // 允许请求权限
            dialogBuilder.setPositiveButton("继续授权", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Re-requests with the same requestCode, so the answer returns to the same
                    // onRequestPermissionsResult path and may bring this dialog back.
                    requestPermissions(currentActivity, permissions, requestCode);
                }
            });
        }
        else
        {
            // This branch replaces any message set above with text that points to the app's
            // permission settings.
            String appName = getAppName(currentActivity);
            dialogBuilder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦,请到“设置-应用管理-%2$s-权限”设置后重新打开游戏",
                    appName, appName));
            // 不再提示权限
            dialogBuilder.setPositiveButton("前往设置", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // onGoToSettings fires before the settings screen is started.
                    callback.onGoToSettings();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // NEW_TASK starts the settings page in its own task rather than on top of the
                    // current activity's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The package-scheme URI carrying this app's package name selects its own
                    // details page.
                    Uri uri = Uri.fromParts("package", currentActivity.getPackageName(), null);
                    intent.setData(uri);
                    currentActivity.startActivity(intent);
                }
            });
        }

        dialogBuilder.setNegativeButton("退出", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // The negative button dismisses the dialog and reports onDenied.
                callback.onDenied();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Same dialog as showPermissionDialog, except that the negative button's label comes from
     * buttonText.
     */
    private static void showPermissionDialogWithButton(final Activity currentActivity,
                                                       final int requestCode,
                                                       final String[] permissions,
                                                       String message,
                                                       final String buttonText,
                                                       final PermissionCallback callback)
    {
        boolean shouldShowRationale = true;

        // 是否需要解释
        for (int i = 0; i < permissions.length; ++i)
        {
            if (shouldShowRationale && !checkActivityPermission(currentActivity, permissions[i]))
            {
                shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permissions[i]);
            }
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(currentActivity);
        dialogBuilder.setTitle("温馨提示");

        if (TextUtils.isEmpty(message))
        {
            dialogBuilder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦",
                    getAppName(currentActivity)));
        }
        else
        {
            dialogBuilder.setMessage(message);
        }

        if (shouldShowRationale)
        {
            // 允许请求权限
            dialogBuilder.setPositiveButton("继续授权", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    requestPermissions(currentActivity, permissions, requestCode);
                }
            });
        }
        else
        {
            String appName = getAppName(currentActivity);
            dialogBuilder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦,请到“设置-应用管理-%2$s-权限”设置后重新打开游戏",
                    appName, appName));
            // 不再提示权限
            dialogBuilder.setPositiveButton("前往设置", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    callback.onGoToSettings();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", currentActivity.getPackageName(), null);
                    intent.setData(uri);
                    currentActivity.startActivity(intent);
                }
            });
        }

        // A null or empty buttonText falls back to the default 退出 label.
        dialogBuilder.setNegativeButton(TextUtils.isEmpty(buttonText) ? "退出" : buttonText, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                callback.onDenied();
            }
        });
        dialogBuilder.show();
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context)
    {
        // Returns the application label, an empty string when that label is empty, and null if the
        // lookup throws; in the dialog texts String.format prints a null name as "null".
        try
        {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            CharSequence appName = applicationInfo.loadLabel(packageManager);
            if(!TextUtils.isEmpty(appName)){
                return appName.toString();
            }
            return "";
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
