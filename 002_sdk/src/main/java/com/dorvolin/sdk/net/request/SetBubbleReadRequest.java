/*
 * Request that marks one player message as read by posting its bubble id.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Description: 设置玩家消息已读
 */
public class SetBubbleReadRequest extends BaseRequest {
    public SetBubbleReadRequest(Context context,String bubbleId) {
        super(context);
        this.bubbleId = bubbleId;
    }

    private String bubbleId;

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=sys&ac=setUserBubbleRead";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The id is sent as bubble_id to the system action, beside the base parameters.
        params.put("bubble_id",bubbleId);
        return params;
    }
}
