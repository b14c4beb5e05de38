/*
 * Request that asks the gift endpoint for the code of one gift, identified by its id.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Description: 领取礼包
 */
public class GetGiftCodeRequest extends BaseRequest{
    public GetGiftCodeRequest(Context context, String giftId) {
        super(context);
        this.giftId = giftId;
    }

    private String giftId;

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=gift&ac=getGiftCode";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The id is sent under gift_id, on top of the base parameters.
        params.put("gift_id",giftId);
        return params;
    }
}
