/*
 * Guest login posts just the common signed parameter set; it adds no account fields.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * 游客登录
 */
public class GuestLoginRequest extends BaseRequest {

    public GuestLoginRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=index&ac=guestLogin";
    }
}
