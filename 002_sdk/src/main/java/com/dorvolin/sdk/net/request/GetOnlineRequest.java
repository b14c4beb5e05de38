/*
 * Posts only the common signed parameters to the get-online endpoint and adds no fields.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class GetOnlineRequest extends BaseRequest {

    public GetOnlineRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://partner.gamesdk.example/?ct=index&ac=getOnline";
    }
}
