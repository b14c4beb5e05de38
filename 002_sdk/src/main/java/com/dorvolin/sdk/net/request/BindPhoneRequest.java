/*
 * Builds the phone-binding request: the phone number and its verification code are posted to the
 * account endpoint along with the parameters the base class supplies.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Description: 绑定手机
 */
public class BindPhoneRequest extends BaseRequest {
    public BindPhoneRequest(Context context,String phone,String code) {
        super(context);
        this.phone = phone;
        this.code = code;
    }

    private String phone;
    private String code;

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=user&ac=bindPhone";
    }

    @Override
    public Map<String, String> getParams() {
        // Starts from the base class's parameter map, so the shared fields are kept and these two
        // keys are added.
        Map<String, String> params = super.getParams();
        params.put("phone",phone);
        params.put("code",code);
        return params;
    }
}
