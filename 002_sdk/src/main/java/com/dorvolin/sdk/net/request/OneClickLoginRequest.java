/*
 * Request for one-click login that posts an access token to the account endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class OneClickLoginRequest extends BaseRequest {
    public OneClickLoginRequest(Context context, String accessToken) {
        super(context);
        this.accessToken = accessToken;
    }

    private String accessToken;
    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=index&ac=oneClickLogin";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The accessToken field is sent under the snake-case key access_token, alongside the base
        // parameters.
        params.put("access_token", accessToken);
        return params;
    }
}
