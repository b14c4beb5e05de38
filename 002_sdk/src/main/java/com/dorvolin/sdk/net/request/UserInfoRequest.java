/*
 * Fetches player info with only the common parameters; the token is included when one is set.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * 获取玩家信息
 */
public class UserInfoRequest extends BaseRequest {

    public UserInfoRequest(Context context){
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=user&ac=getUserInfo";
    }
}
