/*
 * Request that pulls system info. It has no fields and uses the base parameters unchanged.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Description:拉取系统信息
 */
public class GetInfoRequest extends BaseRequest {

    public GetInfoRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=sys&ac=getInfo";
    }


}
