/*
 * Request that posts a login code to the mobile Wx login action of the account endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Description:微信登录
 */
public class MobileWxLoginRequest extends BaseRequest {

    private String code;

    public MobileWxLoginRequest(Context context, String code) {
        super(context);
        this.code = code;
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=index&ac=mobileWxLogin";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        // The code is the only extra key. It is sent as code beside the base parameters.
        map.put("code", code);
        return map;
    }
}
