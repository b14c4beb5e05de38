/*
 * Logs in through another platform's account by posting the platform name and open id with the
 * common parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class OtherPlatformLoginRequest extends BaseRequest {

    private String openPlatform;
    private String openId;

    public OtherPlatformLoginRequest(Context context, String openPlatform, String openId) {
        super(context);
        this.openPlatform = openPlatform;
        this.openId = openId;
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=index&ac=otherPlatformLogin";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Replaces the openplatform value the base class put in, so the caller's platform is what
        // gets signed and sent.
        params.put("openplatform", openPlatform);
        params.put("openid", openId);
        return params;
    }
}
