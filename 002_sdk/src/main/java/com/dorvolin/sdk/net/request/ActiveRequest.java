/*
 * Sends only the common signed parameter set, posted to the activation endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * 激活请求
 */
public class ActiveRequest extends BaseRequest {

    public ActiveRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=index&ac=active";
    }
}
