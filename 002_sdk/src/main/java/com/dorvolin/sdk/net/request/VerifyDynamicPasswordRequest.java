/*
 * Request that verifies a dynamic password by posting a single key value.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class VerifyDynamicPasswordRequest extends BaseRequest {
    public VerifyDynamicPasswordRequest(Context context, String key) {
        super(context);
        this.key = key;
    }
    private String key;

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=index&ac=verifyDynamicPassword";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The value is sent as given under the name key, and no other field is added.
        params.put("key",key);
        return params;
    }
}
