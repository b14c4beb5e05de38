package com.dorvolin.sdk.net.api.response;

/** Reply carrying a page URL (customer service). */
public class OnlineKefuUrlResponse extends BaseResponse {

    public OnlineKefuUrlResponse(String json) {
        super(json);
    }

    public String getUrl() {
        // Empty, not null, when data has no url.
        return data.optString("url");
    }
}
