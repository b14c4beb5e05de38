/*
 * Mini program login posts only the common signed parameter set, adding no fields of its own.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * 小程序登录
 */
public class MiniProgramLoginRequest extends BaseRequest {

    public MiniProgramLoginRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=index&ac=miniProgramLogin";
    }
}
