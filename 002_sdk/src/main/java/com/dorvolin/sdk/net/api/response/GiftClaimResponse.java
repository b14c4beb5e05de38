package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class GiftClaimResponse extends BaseResponse {

    public GiftClaimResponse(String json) {
        super(json);
    }
}
