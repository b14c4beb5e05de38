/*
 * Request that fetches regular expressions from the system endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class GetRegexpRequest extends BaseRequest {
    public GetRegexpRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=sys&ac=getRegexp";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The language value is always the constant Java, and callers have no way to change it.
        params.put("language","Java");
        return params;
    }
}
