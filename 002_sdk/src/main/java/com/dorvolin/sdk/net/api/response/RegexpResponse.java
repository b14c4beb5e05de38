package com.dorvolin.sdk.net.api.response;

/** Reply of getRegexp: the server's check patterns, each under its preference key (e.g. "phone_reg"). */
public class RegexpResponse extends BaseResponse {

    public RegexpResponse(String json) {
        super(json);
    }

    public String getPattern(String key) {
        // Empty for a key the server did not send.
        return data.optString(key);
    }
}
