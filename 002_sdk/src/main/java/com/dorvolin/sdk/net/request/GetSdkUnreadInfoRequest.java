/*
 * Request that fetches unread SDK message info, posting only the parameters the base class builds.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Description:获取SDK未读消息
 */
public class GetSdkUnreadInfoRequest extends BaseRequest {
    public GetSdkUnreadInfoRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=sys&ac=getSdkUnreadInfo";
    }


}
