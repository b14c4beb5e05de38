/*
 * Request for live-stream reminder info. It sends no parameters beyond those the base class
 * supplies.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Description:获取直播提醒信息
 */
public class GetLiveNoticeRequest extends BaseRequest {
    public GetLiveNoticeRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=livePlay&ac=getLiveNoticeInfo";
    }
}
