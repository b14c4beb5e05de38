/*
 * Account login: posts the common parameters plus the username and password captured at
 * construction.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class LoginRequest extends BaseRequest {
    private String username;
    private String password;

    public LoginRequest(Context context, String username, String password) {
        super(context);
        this.username = username;
        this.password = password;
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=index&ac=login";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Both credentials are added after the common set and are signed along with it in
        // buildSignedQuery.
        params.put("username", username);
        params.put("password", password);
        return params;
    }
}
