/*
 * Builds the addresses of the SDK's H5 pages from values in the "sswl" preferences and from
 * request fields inherited from BaseRequest. One shared instance serves all callers. Each public
 * builder first passes its Context to setContext, because getUrl reads the inherited context field
 * to find the stored base address. The page builders join getUrl, an index parameter naming the
 * page, and the query returned by buildSignedQuery.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.net.request.BaseRequest;

/**
 * H5页面URL构建器
 * 负责生成各类H5页面的URL
 */
public class H5UrlBuilder extends BaseRequest {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile H5UrlBuilder instance = null;

    private H5UrlBuilder() {
        super(null);
    }

    public static H5UrlBuilder getInstance() {
        if (instance == null) {
            synchronized (H5UrlBuilder.class) {
                if (instance == null) {
                    instance = new H5UrlBuilder();
                }
            }
        }
        return instance;
    }

    public String getServiceUrl(Context ctx) {
        setContext(ctx);
        // The stored template is split on '&', and each of its first six pieces gets one runtime
        // value appended. For example, "a=&b=&c=&d=&e=&f=" becomes
        // "a=<platform>&b=<appId>&...&f=<imei>". Any pieces past the sixth are dropped.
        String urlConfig = PreferenceStore.getSswlPreferences(ctx).getString("online_cs_url", "");
        String[] parts = urlConfig.split("&");
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append(parts[0]).append(getPlatform()).append("&");
            buffer.append(parts[1]).append(getAppId()).append("&");
            buffer.append(parts[2]).append(getDeviceId()).append("&");
            buffer.append(parts[3]).append(getAppChannel()).append("&");
            buffer.append(parts[4]).append(getToken()).append("&");
            buffer.append(parts[5]).append(getImei());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // the URL carries the token, so it is not written to the log
        Logger.debug("H5url----------> getServiceUrl");
        return buffer.toString();
    }

    /**
     * 登录前公告URL
     */
    public String getLoginBeforeNoticeUrl(Context ctx) {
        setContext(ctx);
        return getUrl() + "&index=login_before_notice&" + buildSignedQuery();
    }

    /**
     * 横屏个人中心URL
     */
    public String getLandscapeUserCenterUrl(Context ctx) {
        setContext(ctx);
        // The new floating-ball layout is checked before the new user center, and the legacy
        // landscape page is used only when neither applies.
        if (DisplayUtils.useNewSuspendBall(ctx)) {
            return getUrl() + "&index=suspend_ball_new_h&" + buildSignedQuery();
        }
        if (DeviceUtils.isNewUserCenter()) {
            return getUrl() + "&index=horizontal_usercenter&" + buildSignedQuery();
        }
        return getUrl() + "&index=landscape_usercenter&" + buildSignedQuery();
    }

    /**
     * 竖屏个人中心URL
     */
    public String getPortraitUserCenterUrl(Context ctx) {
        setContext(ctx);
        if (DisplayUtils.useNewSuspendBall(ctx)) {
            return getUrl() + "&index=suspend_ball_new_v&" + buildSignedQuery();
        } else {
            return DeviceUtils.isNewUserCenter()
                    ? getUrl() + "&index=vertical_usercenter&" + buildSignedQuery()
                    : getUrl() + "&index=portrait_usercenter&" + buildSignedQuery();
        }
    }

    /**
     * 登录后公告URL
     */
    public String getLoginAfterNoticeUrl(Context ctx) {
        setContext(ctx);
        return getUrl() + "&index=login_after_notice&" + buildSignedQuery();
    }

    @Override
    public String getUrl() {
        String baseUrl = PreferenceStore.getSswlPreferences(context).getString("sdk_h5_url", "");
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://h5.sdk.example/sdkh5/new/sdk/index.html";
        }
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.contains("?")) {
            return baseUrl + "&cm=lcwl";
        }
        return baseUrl + "?cm=lcwl";
    }
}
