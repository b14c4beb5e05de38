/*
 * Request that registers the user's push device id with the push endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class SetDeviceIdRequest extends BaseRequest {
    public SetDeviceIdRequest(Context context,String pushDeviceId) {
        super(context);
        this.pushDeviceId = pushDeviceId;
    }

    private String pushDeviceId;
    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=push&ac=setUserDeviceId";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The id is sent under push_device_id, and the base parameters are kept.
        params.put("push_device_id",pushDeviceId);
        return params;
    }
}
