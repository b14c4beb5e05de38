/*
 * Request that changes a password using a phone number and its SMS code. It posts the phone, the
 * code and the new password to the edit-password action.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class ResetPasswordRequest extends BaseRequest {
    public ResetPasswordRequest(Context context, String phone,String code,String password) {
        super(context);
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    private String phone;
    private String code;
    private String password;

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=index&ac=editPwd";
    }

    @Override
    public Map<String, String> getParams() {
        // The three values are added to the base map under the same names as their fields.
        Map<String, String> params = super.getParams();
        params.put("phone",phone);
        params.put("code",code);
        params.put("password",password);
        return params;
    }
}
