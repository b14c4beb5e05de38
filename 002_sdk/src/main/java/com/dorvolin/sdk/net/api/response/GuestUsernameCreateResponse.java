package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class GuestUsernameCreateResponse extends BaseResponse {

    public GuestUsernameCreateResponse(String json) {
        super(json);
    }
}
