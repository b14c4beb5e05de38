/*
 * Request that claims the gift for binding a phone. It sends only the base parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Description:绑定手机成功调用礼包
 */
public class GetGiftByBindPhoneRequest extends BaseRequest {
    public GetGiftByBindPhoneRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=gift&ac=getGiftByBindPhone";
    }
}
