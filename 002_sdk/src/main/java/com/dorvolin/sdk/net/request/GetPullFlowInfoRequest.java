/*
 * Request that asks the live-play endpoint for pull-flow info tied to one SDK app id.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class GetPullFlowInfoRequest extends BaseRequest {
    public GetPullFlowInfoRequest(Context context,String sdkAppId) {
        super(context);
        this.sdkAppId = sdkAppId;
    }

    private String sdkAppId;

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=livePlay&ac=getPullFlowInfo";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The app id is sent under sdk_app_id, on top of the base parameters.
        params.put("sdk_app_id",sdkAppId);
        return params;
    }
}
