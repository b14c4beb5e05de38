/*
 * Request that asks for the in-game notice. It adds no parameters, so only what the base class
 * builds is sent.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Description:检查游戏内公告
 */
public class CheckUserGameNoticeRequest extends BaseRequest {
    public CheckUserGameNoticeRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=notice&ac=checkUserGameNotice";
    }
}
