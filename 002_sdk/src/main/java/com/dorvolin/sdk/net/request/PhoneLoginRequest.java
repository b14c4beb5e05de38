/*
 * Logs in by phone number and verification code, with automatic registration requested.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class PhoneLoginRequest extends BaseRequest {

    private String phone;
    private String code;

    public PhoneLoginRequest(Context context, String phone, String code) {
        super(context);
        this.phone = phone;
        this.code = code;
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=index&ac=phoneLogin";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("phone", phone);
        params.put("code", code);
        // Both flags are fixed: auto_reg is always 1 and type is always phone_login for this
        // request.
        params.put("auto_reg", "1");
        params.put("type", "phone_login");
        return params;
    }
}
