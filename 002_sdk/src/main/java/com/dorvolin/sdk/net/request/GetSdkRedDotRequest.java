/*
 * Request that fetches the SDK red-dot flag. It adds no parameters beyond the base ones.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Description:获取SDK红点标志
 */
public class GetSdkRedDotRequest extends BaseRequest {
    public GetSdkRedDotRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=sys&ac=getSdkRedDot";
    }
}
