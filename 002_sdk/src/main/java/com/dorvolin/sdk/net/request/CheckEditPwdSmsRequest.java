/*
 * Request that checks the SMS code sent for a password change by posting the phone and the code to
 * the account endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class CheckEditPwdSmsRequest extends BaseRequest {
    public CheckEditPwdSmsRequest(Context context,String phone,String code) {
        super(context);
        this.phone = phone;
        this.code = code;
    }

    private String phone;
    private String code;
    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=index&ac=checkEditPwdSms";
    }

    @Override
    public Map<String, String> getParams() {
        // The phone and code are added to the base parameter map under keys that match their field
        // names.
        Map<String, String> params = super.getParams();
        params.put("phone",phone);
        params.put("code",code);
        return params;
    }
}
