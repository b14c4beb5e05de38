/*
 * Fetches the hot notice list by posting the common parameters with a fixed type of sdk.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class HotNoticeRequest extends BaseRequest {

    public HotNoticeRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=notice&ac=getHotNewGameNoticeList";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Put after super, so it wins over any type key from the common set.
        params.put("type", "sdk");
        return params;
    }

}
