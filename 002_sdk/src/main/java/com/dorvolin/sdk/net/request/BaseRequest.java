/*
 * Base for the SDK's HTTP requests: it assembles a shared parameter map of device, app, account
 * and role fields, and signs it. A subclass returns its endpoint from getUrl and usually overrides
 * getParams, calling super first and then putting its own keys, which replace any common entry of
 * the same name. Most device and app values are looked up on first use and kept in static fields
 * shared by every request in the process. buildSignedQuery must run before getSortedParams returns
 * anything, and every request reports POST as its method.
 */
package com.dorvolin.sdk.net.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.SdkBuildInfo;
import com.dorvolin.sdk.thirdsdk.PayHelper;
import com.dorvolin.sdk.util.ConfigUtil;
import com.dorvolin.sdk.util.DeviceUtils;
import com.dorvolin.sdk.util.GameRoleUtils;
import com.dorvolin.sdk.util.NetworkUtils;
import com.dorvolin.sdk.util.PreferenceStore;
import com.dorvolin.sdk.util.ScreenUtils;
import com.dorvolin.sdk.util.SignUtils;
import com.dorvolin.sdk.util.SignatureUtils;
import com.dorvolin.sdk.util.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest {

    /**
     * Used for every lookup; setContext can swap it, but static caches that are already filled
     * keep values read through the earlier context.
     */
    protected Context context;
    /**
     * Fixed at construction, so rebuilding the query later reuses the same time value.
     */
    private String timestamp;
    /**
     * Raw sorted query left by the last buildSignedQuery call; null before the first call.
     */
    private String signParams;
    private static String platformName = "android";
    /**
     * Process-wide caches where empty means not yet fetched; an empty lookup result is not
     * remembered, so it is retried on the next call.
     */
    private static  String cachedSerial = "";
    private static  String cachedAndroidId = "";
    private static  String cachedVersionCode = "";
    private static  String cachedAppVersion = "";
    private static String mPackageName = "";
    private static String cachedSystemVersion = "";
    private static String cachedModel = "";
    private static String cachedAppId = "";
    private static String cachedImei = "";
    private static String cachedImsi = "";
    private static String cachedMac = "";
    private static String cachedAppChannel = "";
    private static String cachedAppName = "";
    private static String cachedScreenSize = "";
    private static String cachedIsRoot = "";
    private static String cachedOpenPlatform = "";
    private static String cachedBrand = "";
    private static String cachedNetType = "";
    private static String cachedIsp = "";
    private static String cachedCpuName = "";
    private static String cachedApkSignature = "";
    /**
     * Shared session token; getParams sends it only when it is non-empty.
     */
    public static String token;

    /**
     * Public and written from outside; volatile makes a write from one thread visible to a later
     * getParams on another.
     */
    public volatile static String oaid = "";
    public volatile static boolean defaultEnabled = true;


    /**
     * Holds -1 until the asset check runs, then 1 or 0 for the rest of the process.
     */
    private static int cachedHotfixSupport = -1;
    private static String cachedHarmony = "";

    /**
     * Reads the clock now, so the time parameter reflects when the request was built, not when it
     * is sent.
     */
    public BaseRequest(Context context) {
        this.context = context;
        timestamp = TimeUtils.getTimestamp();
    }

    /**
     * Uses the given timestamp as the time parameter instead of reading the clock.
     */
    public BaseRequest(Context context, String timestamp) {
        this.context = context;
        this.timestamp = timestamp;
    }

    /**
     * Sorts the keys, builds a raw string and a URL-encoded string of key=value pairs joined by &,
     * trims the trailing &, and returns SignUtils.sign over both with the app key. Example: {b: x
     * y, a: empty} gives raw a=&b=x y and encoded a=&b=x+y. Empty values are appended unencoded,
     * and a null value becomes the text null in both strings.
     */
    public String buildSignedQuery() {
        StringBuffer originSb = new StringBuffer();
        StringBuffer urlEncode = new StringBuffer();
        String sign = "";
        Map<String, String> params = getParams();
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting makes both strings independent of HashMap iteration order, so the same
        // parameters always produce the same signature input.
        Collections.sort(keys);
        try {
            for (String key : keys) {
                String value = params.get(key);
                originSb.append(key + "=" + value + "&");
                // Skipping encode for empty or null values avoids URLEncoder.encode throwing on
                // null.
                if (!TextUtils.isEmpty(value)) {
                    urlEncode.append(key + "=" + URLEncoder.encode(value, "utf-8") + "&");
                } else {
                    urlEncode.append(key + "=" + value + "&");
                }
            }
            // Drops the trailing & left by the loop.
            sign = urlEncode.toString().substring(0, urlEncode.length() - 1);
            // Stored so getSortedParams can return exactly the raw string that was signed.
            signParams = originSb.toString().substring(0, originSb.length() - 1);
            String appKey = ConfigUtil.getAppKey(context);
            sign = SignUtils.sign(appKey, signParams, sign);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sign;
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    public abstract String getUrl();

    /**
     * Returns null until buildSignedQuery has run on this instance.
     */
    public String getSortedParams() {
        return signParams;
    }

    public String getMethod() {
        return "POST";
    }

    protected String getImei() {
        if (TextUtils.isEmpty(cachedImei)) {
            cachedImei = DeviceUtils.getImei(context);
        }
        return cachedImei;
    }

    protected String getImsi() {
        if (TextUtils.isEmpty(cachedImsi)) {
            cachedImsi = DeviceUtils.getImsi(context);
        }
        return cachedImsi;
    }

    protected String getAndroidId(){
        if (TextUtils.isEmpty(cachedAndroidId)){
            cachedAndroidId = DeviceUtils.getAndroidId(context);
        }
        return cachedAndroidId;
    }

    private String getMacAddress() {
        if (TextUtils.isEmpty(cachedMac)) {
            cachedMac =  DeviceUtils.getMacAddress(context);
        }
        return cachedMac;
    }

    private String getOAID(){
        if (TextUtils.isEmpty(oaid)){
            oaid = PreferenceStore.getOaid(context);
        }
        return oaid;
    }

    // 通过 assets 中是否存在 sswl.dex 判断是否支持热修复
    private int isSupportHotfix(){
        // Any failure to open the asset, including its absence, counts as unsupported; the result
        // is cached for the process either way.
        if (cachedHotfixSupport == -1){
            try {
                // Opened only to test that it exists, then closed at once.
                context.getAssets().open("sswl.dex").close();
                cachedHotfixSupport = 1;
            } catch (Throwable e) {
                cachedHotfixSupport = 0;
            }
        }

        return cachedHotfixSupport;
    }

    protected String getNetType(){
        if (TextUtils.isEmpty(cachedNetType)){
            cachedNetType = NetworkUtils.getNetType(context);
        }
        return cachedNetType;
    }

    protected String getApkSignature(){
        if (TextUtils.isEmpty(cachedApkSignature)){
            cachedApkSignature = SignatureUtils.getSignature(context,context.getPackageName());
        }
        return cachedApkSignature;
    }

    protected String getIsp(){
        if (TextUtils.isEmpty(cachedIsp)){
            cachedIsp = NetworkUtils.getIsp(context);
        }
        return cachedIsp;
    }

    protected String getPlatform() {
        return platformName;
    }

    protected String getSdkVersion() {
        return SdkBuildInfo.VERSION_NAME;
    }

    protected String getToken() {
        return token;
    }

    protected String getDeviceModel(){
        if(TextUtils.isEmpty(cachedModel)){
            cachedModel = DeviceUtils.getModel();
        }
        return cachedModel;
    }

    protected String getCpuName(){
        if (TextUtils.isEmpty(cachedCpuName)){
            cachedCpuName = DeviceUtils.getCpuName();
        }
        return cachedCpuName;
    }

    protected String getBrand(){
        if(TextUtils.isEmpty(cachedBrand)){
            cachedBrand = DeviceUtils.getBrand();
        }
        return cachedBrand;
    }

    protected String getOpenPlatform(){
        if (TextUtils.isEmpty(cachedOpenPlatform)){
            // An empty configured value falls back to a fixed default name, so the cache is never
            // empty once filled.
            String openPlatform = ConfigUtil.getOpenPlatform(context);
            cachedOpenPlatform = TextUtils.isEmpty(openPlatform) ? "sswl" : openPlatform;
        }
        return cachedOpenPlatform;
    }

    protected String getSystemVersion(){
        if(TextUtils.isEmpty(cachedSystemVersion)){
            cachedSystemVersion = DeviceUtils.getSystemVersion();
        }
        return cachedSystemVersion;
    }

    /**
     * Not cached: DeviceUtils is asked again on every getParams call.
     */
    protected String getDeviceId(){
        return DeviceUtils.getDeviceId(context);
    }

    protected String getAppId(){
        if(TextUtils.isEmpty(cachedAppId)){
            cachedAppId = ConfigUtil.getAppId(context);
        }
        return cachedAppId;
    }

    protected String getAppChannel(){
        if(TextUtils.isEmpty(cachedAppChannel)){
            cachedAppChannel = ConfigUtil.getAppChannel(context);
        }
        return cachedAppChannel;
    }

    protected String getVersionCode(){
        if(TextUtils.isEmpty(cachedVersionCode)){
            cachedVersionCode = DeviceUtils.getVersionCode(context);
        }
        return cachedVersionCode;
    }

    protected String getAppName(){
        if(TextUtils.isEmpty(cachedAppName)){
            cachedAppName = DeviceUtils.getAppName(context);
        }
        return cachedAppName;
    }

    protected String getIsRoot(){
        if(TextUtils.isEmpty(cachedIsRoot)){
            cachedIsRoot = DeviceUtils.getRootFlag();
        }
        return cachedIsRoot;
    }

    protected String getPackageName() {
        if (TextUtils.isEmpty(mPackageName)) {
            mPackageName = DeviceUtils.getPackageName(context);
        }
        return mPackageName;
    }

    protected String getScreenSize(){
        if(TextUtils.isEmpty(cachedScreenSize)){
            cachedScreenSize = DeviceUtils.getScreenSize(context);
        }
        return cachedScreenSize;
    }

    protected String getAppVersion() {
        if (TextUtils.isEmpty(cachedAppVersion)) {
            cachedAppVersion = DeviceUtils.getAppVersion(context);
        }
        return cachedAppVersion;
    }

    /**
     * Not cached, so a user change in preferences shows up in the next request.
     */
    protected String getUserId() {
        return PreferenceStore.getUserId(context);
    }

    protected String getHarmony(){
        if (TextUtils.isEmpty(cachedHarmony)){
            // Stored as the text 1 or 0, so the cache is never empty after the first call and the
            // check runs only once.
            cachedHarmony = DeviceUtils.isHarmonyOs() ? "1" : "0";
        }
        return cachedHarmony;
    }

    /**
     * Only an Activity can be checked; any other context reports 0. The value is recomputed on
     * each call.
     */
    protected int isCutout(){
        if (context instanceof Activity){
            return ScreenUtils.hasCutout((Activity)context) ? 1 : 0;
        }else {
            return 0;
        }
    }

    /**
     * Builds a fresh map on each call; overriding subclasses put into this map afterwards, so
     * their entries win over these.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", getImei());
        params.put("imsi",getImsi());
        params.put("mac",getMacAddress());
        // Uses the field as it is, with no lookup here, so an unset value is sent as empty.
        params.put("oaid", oaid);
        params.put("android_id",getAndroidId());
        params.put("platform", getPlatform());
        params.put("sdk_version", getSdkVersion());
        params.put("device_id", getDeviceId());
        params.put("app_id", getAppId());
        // The token key is left out entirely when no token is set.
        if (!TextUtils.isEmpty(token)){
            params.put("token", getToken());
        }
        params.put("time", timestamp);
        params.put("brand", getBrand());
        // device_name and model carry the same value; app_version and version_no below likewise
        // share one value.
        params.put("device_name", getDeviceModel());
        params.put("cpu_name",getCpuName());
        params.put("model", getDeviceModel());
        params.put("system_version", getSystemVersion());
        params.put("app_channel",getAppChannel());
        params.put("app_version",getAppVersion());
        params.put("app_name",getAppName());
        params.put("version_no",getAppVersion());
        params.put("version_code",getVersionCode());
        params.put("package_name", getPackageName());
        params.put("screen_size", getScreenSize());
        params.put("is_root",getIsRoot());
        params.put("user_id", getUserId());
        params.put("net_type",getNetType());
        params.put("isp", getIsp());
        params.put("openplatform", getOpenPlatform());
        params.put("is_cutout",String.valueOf(isCutout()));
        params.put("support_hotfix",String.valueOf(isSupportHotfix()));
        params.put("apk_signature",getApkSignature());
        params.put("harmony",getHarmony());
        // di is added only when the identifier lookup yields non-empty text; the lookup runs
        // twice.
        if (!TextUtils.isEmpty(DeviceUtils.getDeviceIdentifier(context,null))) {
            params.put("di",DeviceUtils.getDeviceIdentifier(context,null));
        }
        if(!params.containsKey("server_id")) {
            // Current server and role ids are read from GameRoleUtils at build time.
            params.put("server_id", GameRoleUtils.getServerId());
        }
        if(!params.containsKey("role_id")) {
            params.put("role_id", GameRoleUtils.getRoleId());
        }
        // The flag is sent only when the pay helper reports it enabled; otherwise the key is
        // absent.
        if (PayHelper.isSsyunEnabled()) {
            params.put("ssyun", "1");
        }
        // Merged last, so the common extra entries override any key set above.
        if (CommonParams.getExtraParams() != null) {
            params.putAll(CommonParams.getExtraParams());
        }
        return params;
    }
}
