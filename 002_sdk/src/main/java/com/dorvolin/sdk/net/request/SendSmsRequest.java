/*
 * Request that asks for an SMS verification code for a phone, with a type value sent alongside it.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Description:获取手机验证码
 */
public class SendSmsRequest extends BaseRequest {

    public SendSmsRequest(Context context, String phone, String type) {
        super(context);
        this.phone = phone;
        this.type = type;
    }

    private String phone;
    private String type;

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=index&ac=sms";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The type string is forwarded as given. This class does not check it, so its meaning
        // depends on the caller and the endpoint.
        params.put("type", type);
        params.put("phone", phone);
        return params;
    }
}
