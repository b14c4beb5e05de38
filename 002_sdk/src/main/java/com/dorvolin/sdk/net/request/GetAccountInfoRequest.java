/*
 * Request that fetches account info for a given SDK token.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Description:SDK拉取账号信息
 */
public class GetAccountInfoRequest extends BaseRequest {
    public GetAccountInfoRequest(Context context, String token) {
        super(context);
        // The constructor's token argument is stored as sdkToken.
        this.sdkToken = token;
    }

    private String sdkToken;
    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=index&ac=getAccountInfo";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The token is posted under the key sdk_token, alongside the base parameters.
        params.put("sdk_token",sdkToken);
        return params;
    }
}
