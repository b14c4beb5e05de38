/*
 * Carries the same account login fields as the plain login request, plus a verification JSON
 * string, posted to the login-verify endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class LoginVerifyRequest extends BaseRequest {

    private String username;
    private String password;
    private String verifyJson;

    public LoginVerifyRequest(Context context, String username, String password, String verifyJson) {
        super(context);
        this.username = username;
        this.password = password;
        this.verifyJson = verifyJson;
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=index&ac=loginVerify";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("username", username);
        params.put("password", password);
        // verifyJson goes in as one string value; its braces and quotes are percent-encoded in the
        // encoded query but appear raw in the signed string.
        params.put("verify_json", verifyJson);
        return params;
    }
}
