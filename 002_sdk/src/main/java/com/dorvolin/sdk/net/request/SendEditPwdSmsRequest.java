/*
 * Request that asks for an SMS code for a password change, sending only the phone number.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class SendEditPwdSmsRequest extends BaseRequest {
    public SendEditPwdSmsRequest(Context context,String phone) {
        super(context);
        this.phone = phone;
    }

    private String phone;
    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=index&ac=sendEditPwdSms";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The phone is the only key added. No type is sent, unlike in SendSmsRequest.
        params.put("phone",phone);
        return params;
    }
}
