/*
 * Request that asks the account endpoint for the login notice. It sends no parameters beyond those
 * the base class builds.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Description:检查SDK登录公告
 */
public class CheckLoginNoticeRequest extends BaseRequest {
    public CheckLoginNoticeRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=notice&ac=checkLoginNotice";
    }
}
