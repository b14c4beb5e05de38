/*
 * Static accessors for the SDK's persisted state, spread over several private SharedPreferences
 * files. "floatWindowXY" holds the float-window position, "phone" holds phone values, "user" holds
 * login and account details, "UserInfo2" holds the user ID, and "sswl" holds tokens, play-time
 * limits, patch flags, UI positions and device identifiers. Each getter supplies a fixed default
 * when its key is absent, and many "sswl" accessors return early for a null Context.
 * SharedPreferences writes use commit, except saveVerificationInfo, which uses apply. The OAID is
 * also cached in memory, and the min77 status is kept in KeyValueStore and FileStore.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences存储管理类
 */
public class PreferenceStore {

    // 缓存的OAID
    private static volatile String cachedOaid = "";

    /**
     * 保存浮窗位置
     */
    public static void saveFloatWindowPosition(Activity activity, int x, int y) {
        activity.getApplicationContext();
        // Mode 0 is Context.MODE_PRIVATE, the mode used for every file in this class. Both
        // coordinates go into one edit, and commit writes it synchronously before returning.
        SharedPreferences sp = activity.getSharedPreferences("floatWindowXY", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("x", x);
        editor.putInt("y", y);
        editor.commit();
    }

    /**
     * 获取浮窗位置
     */
    public static int getFloatWindowValue(Activity activity, String key) {
        activity.getApplicationContext();
        SharedPreferences sp = activity.getSharedPreferences("floatWindowXY", 0);
        // Valid keys are "x" and "y". An unsaved key reads as 0, so an unset position looks the
        // same as a saved (0, 0).
        return sp.getInt(key, 0);
    }

    /**
     * 保存手机号相关信息
     */
    public static void savePhoneValue(Activity activity, String key, String value) {
        activity.getApplicationContext();
        SharedPreferences sp = activity.getSharedPreferences("phone", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取手机号相关信息
     */
    public static String getPhoneValue(Context context, String key) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("phone", 0);
        // A key that was never saved reads as an empty string.
        return sp.getString(key, "");
    }

    /**
     * 保存用户名和密码
     */
    public static void saveUserCredentials(Context context, String username, String password) {
        context.getApplicationContext();
        // Shares the "user" file with the token id, push device id, state, channel id and
        // never_remind flag, so clear wipes all of them together.
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.commit();
    }

    /**
     * 获取用户名
     */
    public static String getUsername(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        return sp.getString("username", "");
    }

    /**
     * 获取密码
     */
    public static String getPassword(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        return sp.getString("password", "");
    }

    /**
     * 清除用户保存的信息
     */
    public static void clear(Context context) {
        // Removes every key in "user", not just username and password: sdkTokenId,
        // alipushDeviceId, state, ChannelId and never_remind go too. UserId is stored in
        // "UserInfo2" and survives this call.
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        sp.edit().clear().commit();
    }

    /**
     * 保存用户ID
     */
    public static void saveUserId(Context context, String userId) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo2", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UserId", userId);
        editor.commit();
    }

    /**
     * 获取用户ID
     */
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo2", 0);
        return sp.getString("UserId", "");
    }

    /**
     * 保存SDK token id
     */
    public static void saveSdkTokenId(Context context, String tokenId) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("sdkTokenId", tokenId);
        editor.commit();
    }

    /**
     * 获取SDK token id
     */
    public static String getSdkTokenId(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        // Returns "" until saveSdkTokenId has stored a value. The value is also erased by clear.
        return sp.getString("sdkTokenId", "");
    }

    /**
     * 保存alipush deviceId
     */
    public static void saveAlipushDeviceId(Context context, String deviceId) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("alipushDeviceId", deviceId);
        editor.commit();
    }

    /**
     * 获取alipush deviceId
     */
    public static String getAlipushDeviceId(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        return sp.getString("alipushDeviceId", "");
    }

    /**
     * 保存状态
     */
    public static void saveState(Context context, int state) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("state", state);
        editor.commit();
    }

    /**
     * 获取状态
     */
    public static String getState(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        // contains is checked first so that an unsaved state reads as "" rather than "0". A saved
        // 2 returns "2".
        return sp.contains("state") ? String.valueOf(sp.getInt("state", 0)) : "";
    }

    /**
     * 保存渠道ID
     */
    public static void saveChannelId(Context context, String channelId) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ChannelId", channelId);
        editor.commit();
    }

    /**
     * 获取渠道ID
     */
    public static String getChannelId(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        return sp.getString("ChannelId", "");
    }

    /**
     * 获取String值
     */
    public static String getSswlString(Context context, String key) {
        // Reads the same "sswl" file as getSswlPreferences, but through the given Context rather
        // than its Application. Preferences are looked up by name within the process, so both
        // paths see the same values.
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getString(key, "");
    }

    /**
     * 获取SswlPreferences
     */
    public static SharedPreferences getSswlPreferences(Context context) {
        // Returns null for a null Context. Callers that use the result directly therefore need a
        // non-null Context, including the live-status, online-time, permission and verification
        // accessors.
        if (context == null) {
            return null;
        }
        Context appContext = context;
        if (context instanceof Activity) {
            // An Activity is replaced by its Application to open the file; any other Context is
            // used as given.
            appContext = ((Activity) context).getApplication();
        }
        return appContext.getSharedPreferences("sswl", 0);
    }

    /**
     * 保存String值
     */
    public static void putSswlString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        sp.edit().putString(key, value).commit();
    }

    /**
     * 保存Long值
     */
    public static void putSswlLong(Context context, String key, Long value) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // The boxed Long is unboxed for putLong, so a null value throws NullPointerException.
        sp.edit().putLong(key, value).commit();
    }

    /**
     * 保存Boolean值
     */
    public static void putSswlBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 在指定的SharedPreferences文件中保存Boolean值
     */
    public static void putBooleanInPreferences(Context context, String preferencesName, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(preferencesName, 0);
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 获取Boolean值
     */
    public static boolean getSswlBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getBoolean(key, false);
    }

    /**
     * 获取Long值
     */
    public static Long getSswlLong(Context context, String key) {
        if (context == null) {
            return 0L;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getLong(key, 0L);
    }

    /**
     * 保存Int值
     */
    public static void putSswlInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        sp.edit().putInt(key, value).commit();
    }

    /**
     * 获取Int值
     */
    public static int getSswlInt(Context context, String key) {
        if (context == null) {
            return -1;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Both an absent key and a null Context give -1, unlike the other "sswl" getters, which
        // default to 0, false or "".
        return sp.getInt(key, -1);
    }

    /**
     * 保存验证信息（年龄、年龄状态、是否已验证、玩游戏时间）
     */
    public static void saveVerificationInfo(Context context, int age, int age_statue, int is_verified, int play_time) {
        // Needs a non-null Context, because the preferences come from getSswlPreferences.
        // age_statue is stored under the key "underage".
        SharedPreferences sharedPreferences = getSswlPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("is_verified", is_verified);
        editor.putInt("underage", age_statue);
        editor.putInt("age", age);
        editor.putInt("play_time", play_time);
        // apply updates the in-memory values at once and writes to disk in the background, unlike
        // the commit used everywhere else in this class.
        editor.apply();
    }

    /**
     * 获取Token
     */
    public static String getToken(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getString("token", "");
    }

    /**
     * 保存Token
     */
    public static void saveToken(Context context, String userCode, String userToken) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Stores code and token as one comma-joined string; for example, ("u1", "t9") gives
        // "u1,t9". If either part is empty, the key is set to "" rather than removed, and getToken
        // reads that the same as an absent key.
        if (!TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(userToken)) {
            sp.edit().putString("token", userCode + "," + userToken).commit();
        } else {
            sp.edit().putString("token", "").commit();
        }
    }

    /**
     * 获取通知次数
     */
    public static int getNotificationTimes(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getInt("notification_times", 0);
    }

    /**
     * 保存通知次数
     */
    public static void saveNotificationTimes(Context context, int times) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Negative counts are ignored and leave the stored count as it was. Zero is written.
        if (times < 0) {
            return;
        }
        sp.edit().putInt("notification_times", times).commit();
    }

    /**
     * 是否不再提醒
     */
    public static boolean isNeverRemind(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        // Lives in the "user" file, so clear resets it to false.
        return sp.getBoolean("never_remind", false);
    }

    /**
     * 设置不再提醒
     */
    public static void setNeverRemind(Context context, boolean value) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("never_remind", value);
        editor.commit();
    }

    /**
     * 获取游戏时长
     */
    public static int getPlayDuration(Context context, String userId) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Keyed per user as "play_duration_" + userId. A null userId reads "play_duration_null",
        // which savePlayDuration never writes because it rejects null ids, so the result is 0.
        return sp.getInt("play_duration_" + userId, 0);
    }

    /**
     * 保存游戏时长
     */
    public static void savePlayDuration(Context context, String userId, int duration) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Empty or null user ids and negative durations are dropped without error, and the
        // previously stored duration stays.
        if (TextUtils.isEmpty(userId) || duration < 0) {
            return;
        }
        sp.edit().putInt("play_duration_" + userId, duration).commit();
    }

    /**
     * 获取受限游戏总时长
     */
    public static int getTotalLimitPlayDuration(Context context, String userId) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Uses its own per-user prefix, so the limited total and the plain play duration of the
        // same user are counted apart.
        return sp.getInt("total_limit_play_duration_" + userId, 0);
    }

    /**
     * 保存受限游戏总时长
     */
    public static void saveTotalLimitPlayDuration(Context context, String userId, int duration) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        if (TextUtils.isEmpty(userId) || duration < 0) {
            return;
        }
        sp.edit().putInt("total_limit_play_duration_" + userId, duration).commit();
    }

    /**
     * 获取游戏时长保存时间
     */
    public static Long getPlayDurationSavedTime(Context context, String userId) {
        if (context == null) {
            return 0L;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Uses the same per-user key scheme with the prefix "play_duration_saved_time_". A result
        // of 0 means no save time has been recorded for that user.
        return sp.getLong("play_duration_saved_time_" + userId, 0L);
    }

    /**
     * 保存游戏时长保存时间
     */
    public static void savePlayDurationSavedTime(Context context, String userId, long savedTime) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Rejects negative times and empty ids, as the duration savers do; a time of 0 is stored.
        if (TextUtils.isEmpty(userId) || savedTime < 0) {
            return;
        }
        sp.edit().putLong("play_duration_saved_time_" + userId, savedTime).commit();
    }

    /**
     * 获取热修复SDK版本号
     */
    public static String getHotfixSdkVersion(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getString("hotfixSdkVersion", "");
    }

    /**
     * 保存热修复SDK版本号
     */
    public static void saveHotfixSdkVersion(Context context, String version) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        sp.edit().putString("hotfixSdkVersion", version).commit();
    }

    /**
     * 获取补丁是否成功
     */
    public static boolean isPatchOk(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getBoolean("patchOk", false);
    }

    /**
     * 保存补丁是否成功
     */
    public static void setPatchOk(Context context, boolean patchOk) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        sp.edit().putBoolean("patchOk", patchOk).commit();
    }

    /**
     * 记录是否在同一个设备上：true-是
     */
    public static void setDeviceSame(Context context, boolean equal) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        sp.edit().putBoolean("device_same", equal).commit();
    }

    /**
     * 获取是否在同一个设备上
     */
    public static boolean isDeviceSame(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getBoolean("device_same", false);
    }

    /**
     * 清空token
     */
    public static void clearToken(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Removes the key instead of writing "", but getToken returns "" in both cases.
        sp.edit().remove("token").commit();
    }

    /**
     * 是否点击浮窗
     */
    public static boolean isClickFloat(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getBoolean("click_float", false);
    }

    /**
     * 设置是否点击浮窗
     */
    public static void setClickFloat(Context context, boolean value) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("click_float", value);
        editor.commit();
    }

    /**
     * 获取浮球位置
     */
    public static SparseArray<Integer> getFloatBallPosition(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // An unsaved position reads as (-1, -1).
        int x = sp.getInt("float_ball_x", -1);
        int y = sp.getInt("float_ball_y", -1);
        SparseArray<Integer> result = new SparseArray<>();
        // The result holds one entry whose key is x and whose value is y. For example, a saved
        // (120, 300) gives {120: 300}, and an unsaved one gives {-1: -1}.
        result.put(x, y);
        return result;
    }

    /**
     * 保存浮球位置
     */
    public static void saveFloatBallPosition(Context context, int x, int y) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("float_ball_x", x);
        editor.putInt("float_ball_y", y);
        editor.commit();
    }

    /**
     * 获取倒计时位置
     */
    public static SparseArray<Integer> getCountdownPosition(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Same layout as the float-ball position: one entry mapping x to y, or {-1: -1} when
        // nothing has been saved.
        int x = sp.getInt("countdown_x", -1);
        int y = sp.getInt("countdown_y", -1);
        SparseArray<Integer> result = new SparseArray<>();
        result.put(x, y);
        return result;
    }

    /**
     * 保存倒计时位置
     */
    public static void saveCountdownPosition(Context context, int x, int y) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("countdown_x", x);
        editor.putInt("countdown_y", y);
        editor.commit();
    }

    /**
     * 是否直播状态
     */
    public static boolean isLiveStatus(Context context) {
        SharedPreferences sp = getSswlPreferences(context);
        return sp.getBoolean("live_status", false);
    }

    /**
     * 获取直播在线上报间隔
     */
    public static int getLiveOnlineReportInterval(Context context) {
        SharedPreferences sp = getSswlPreferences(context);
        // Defaults to 1 when no interval has been stored.
        return sp.getInt("live_online_report_interval", 1);
    }

    /**
     * 是否显示隐私状态
     */
    public static boolean isShowSplashPrivacy(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Defaults to true, so the splash privacy status counts as shown until it is set to false.
        return sp.getBoolean("show_splash_privacy_status", true);
    }

    /**
     * 设置是否显示隐私状态
     */
    public static void setShowSplashPrivacy(Context context, boolean value) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("show_splash_privacy_status", value);
        editor.commit();
    }

    /**
     * 保存在线时间信息
     */
    public static void saveOnlineTimeInfo(Context context, String value) {
        // Needs a non-null Context, because getSswlPreferences returns null for null.
        SharedPreferences sp = getSswlPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("onlineTimeInfo", value);
        editor.commit();
    }

    /**
     * 获取在线时间信息
     */
    public static String getOnlineTimeInfo(Context context) {
        SharedPreferences sp = getSswlPreferences(context);
        return sp.getString("onlineTimeInfo", "");
    }

    /**
     * 保存已请求的权限
     */
    public static void saveRequestedPermissions(Context context, Set<String> permissions) {
        SharedPreferences sp = getSswlPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        if (permissions != null) {
            // Merges with the stored set instead of replacing it. For example, a stored {A} plus
            // {B, A} saves {A, B}. A null argument writes nothing.
            Set<String> existingPermissions = getRequestedPermissions(context);
            for (String permission : permissions) {
                existingPermissions.add(permission);
            }
            editor.putStringSet("requestedPermissions", existingPermissions);
            editor.commit();
        }
    }

    /**
     * 获取已请求的权限
     */
    public static Set<String> getRequestedPermissions(Context context) {
        SharedPreferences sp = getSswlPreferences(context);
        // Copies the stored set, so the merge in saveRequestedPermissions can add to it without
        // changing the instance held by SharedPreferences. An absent key gives an empty set.
        return new HashSet<>(sp.getStringSet("requestedPermissions", new HashSet<>()));
    }

    /**
     * 保存Min77状态
     */
    public static void saveMin77Status(Context context, String value) {
        // The key from SignUtils.encode names the KeyValueStore entry and is also the last segment
        // of the FileStore path Android/min77/<package>/<key>, so both stores receive the same
        // value.
        String key0 = SignUtils.encode("min77_Statue");
        String key1 = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator + key0;
        KeyValueStore.write(context, key0, value);
        FileStore.write(context, key1, value);
    }

    /**
     * 获取Min77状态
     */
    public static String getMin77Status(Context context) {
        String key0 = SignUtils.encode("min77_Statue");
        String key1 = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator + key0;
        String result = KeyValueStore.read(context, key0);
        // KeyValueStore is read first. FileStore is consulted only when that value is empty, and
        // its result is returned as it comes.
        if (TextUtils.isEmpty(result)) {
            result = FileStore.read(context, key1);
        }
        return result;
    }

    /**
     * 获取OAID，优先使用缓存
     */
    public static String getOaid(Context context) {
        // The memory cache wins once saveOaid's thread has run; before that, the value comes from
        // the "sswl" file.
        if (!TextUtils.isEmpty(cachedOaid)) {
            return cachedOaid;
        }
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getString("oaid", "");
    }

    /**
     * 保存OAID
     */
    public static void saveOaid(final Context context, final String oaid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache is set on the background thread before the commit, so getOaid can
                // return the new value while the disk write is still in progress. A getOaid call
                // made right after saveOaid may still see the older value, because the thread may
                // not have started yet.
                cachedOaid = oaid;
                context.getApplicationContext();
                SharedPreferences sp = context.getSharedPreferences("sswl", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("oaid", oaid);
                editor.commit();
            }
        }).start();
    }

    /**
     * 获取激活时间
     */
    public static long getActiveTime(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // 0 means no activation time has been saved.
        return sp.getLong("activeTime", 0L);
    }

    /**
     * 保存激活时间
     */
    public static void saveActiveTime(Context context, long time) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("activeTime", time);
        editor.commit();
    }

    /**
     * 标记次日留存
     */
    public static void markNextDayRetain(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = sp.edit();
        // No method in this class sets the flag back to false.
        editor.putBoolean("nextDayRetain", true);
        editor.commit();
    }

    /**
     * 是否次日留存
     */
    public static boolean isNextDayRetain(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getBoolean("nextDayRetain", false);
    }
}
