/*
 * Carries the same registration fields as the plain registration request, plus a verification JSON
 * string, posted to the reg-verify endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

//注册实体类
public class RegVerifyRequest extends BaseRequest {
    private String username;
    private String password;
    private String code;
    private String regType;
    private String verifyJson;

    public RegVerifyRequest(Context context, String username, String password, String code, String regType, String verifyJson) {
        super(context);
        this.username = username;
        this.password = password;
        this.code = code;
        this.regType = regType;
        this.verifyJson = verifyJson;
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=index&ac=regVerify";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("username", username);
        params.put("password", password);
        params.put("reg_type", regType);
        params.put("code", code);
        // Fixed to 1, as in the plain registration request.
        params.put("is_login", "1");
        // Sent unchanged as one string value; buildSignedQuery encodes it along with the rest.
        params.put("verify_json", verifyJson);
        return params;
    }
}
