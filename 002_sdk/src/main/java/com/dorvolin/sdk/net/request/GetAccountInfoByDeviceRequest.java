/*
 * Request that fetches account info by device. It has no fields of its own, so only the base
 * parameters are sent.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Description:根据设备拉取账号信息
 */
public class GetAccountInfoByDeviceRequest extends BaseRequest {
    public GetAccountInfoByDeviceRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=index&ac=getAccountInfoByDeviceIdAndImei";
    }
}
