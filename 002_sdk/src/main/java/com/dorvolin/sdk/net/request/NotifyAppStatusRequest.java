/*
 * Notifies app status with only the common signed parameters; no status field is added here.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * 通知应用状态
 */
public class NotifyAppStatusRequest extends BaseRequest {

    public NotifyAppStatusRequest(Context context){
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://partner.gamesdk.example/?ct=index&ac=notifyAppStatus";
    }
}
