/*
 * Request that asks the system endpoint for the online service address. It adds no parameters of
 * its own.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Description:在线客服地址
 */
public class GetOnlineKefuUrlRequest extends BaseRequest {
    public GetOnlineKefuUrlRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=sys&ac=getOnlineKefuUrl";
    }
}
