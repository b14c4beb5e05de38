package com.dorvolin.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.UUID;

/**
 * Device and app facts for the request fields ("" wherever the system withholds a value), and
 * which user-centre page the system can show.
 */
public class DeviceUtils {

    /** The newer user centre needs Android 5.0 or later. */
    public static boolean isNewUserCenter() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * A phone-class device whose screen is at most 4:3 (e.g. an unfolded foldable): the user centre
     * gets its own panel size there and no keyboard resize fix.
     */
    public static boolean isSpecialDevice() {
        // System metrics describe the whole display, not an activity's window.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Cross-multiplying tests long/short <= 4/3 without division. For example, 2208x1768 gives
        // 6624 <= 7072, which is true, and 2400x1080 gives 7200 > 4320, which is false. A zero
        // side gives false.
        return shortSide > 0 && longSide * 3 <= shortSide * 4;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // A missing permission, restricted identifier access or a null telephony service throws;
        // each of these reads as "".
        try {
            return orEmpty(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        // Same failure handling as getImei.
        try {
            return orEmpty(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        try {
            // A null Wi-Fi service or connection info throws and is caught as "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return orEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getModel() {
        return orEmpty(Build.MODEL);
    }

    public static String getCpuName() {
        return orEmpty(Build.HARDWARE);
    }

    public static String getBrand() {
        return orEmpty(Build.BRAND);
    }

    public static String getSystemVersion() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    /** An id made once on this install and kept in the sswl preferences. */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = PreferenceStore.getSswlPreferences(context);
        // Made once per install. Clearing app data or reinstalling produces a new id.
        String id = sp.getString("device_id", "");
        if (id.isEmpty()) {
            // 32 hex characters: a random UUID without its four hyphens.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** The id of an outside device-identification service; this build has none, so it is "". */
    public static String getDeviceIdentifier(Context context, String defaultValue) {
        return defaultValue == null ? "" : defaultValue;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // "" when the package lookup fails.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : orEmpty(info.versionName);
    }

    public static String getAppName(Context context) {
        // The label is a CharSequence. valueOf turns it into a plain String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width first, in the current orientation, e.g. "1080x2400" in portrait and "2400x1080" in
        // landscape.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** "1" when an su binary is found. */
    public static String getRootFlag() {
        // Only these four paths are checked. One match is enough.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return "1";
            }
        }
        return "0";
    }

    /** Whether this runs on an emulator (the game then uses the system web view instead of X5). */
    public static boolean isEmulator() {
        // Any single match counts as an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk");
    }

    public static boolean isHarmonyOs() {
        try {
            // Only the presence of this class is tested. Nothing on it is called.
            Class.forName("ohos.system.version.SystemVersion");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Any lookup failure gives null, which the callers turn into "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
