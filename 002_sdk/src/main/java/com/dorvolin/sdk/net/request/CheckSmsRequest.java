/*
 * Request that checks an SMS verification code by sending the phone and the code to the account
 * endpoint with the base parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Description:检验短信验证码
 */
public class CheckSmsRequest extends BaseRequest {
    public CheckSmsRequest(Context context,String phone,String code) {
        super(context);
        this.phone = phone;
        this.code = code;
    }

    private String phone;
    private String code;
    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=index&ac=checkSms";
    }

    @Override
    public Map<String, String> getParams() {
        // These are the same two keys that the bind-phone and edit-password checks send; only the
        // endpoint action differs.
        Map<String, String> params = super.getParams();
        params.put("phone",phone);
        params.put("code",code);
        return params;
    }
}
