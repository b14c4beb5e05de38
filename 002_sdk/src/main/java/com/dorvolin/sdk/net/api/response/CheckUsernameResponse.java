package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class CheckUsernameResponse extends BaseResponse {

    public CheckUsernameResponse(String json) {
        super(json);
    }
}
