/*
 * Request that creates a guest account. It takes no inputs, so only the base parameters are
 * posted.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Description:创建游客账号
 */
public class GuestUsernameCreateRequest extends BaseRequest {
    public GuestUsernameCreateRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=index&ac=guestUsernameCreate";
    }
}
