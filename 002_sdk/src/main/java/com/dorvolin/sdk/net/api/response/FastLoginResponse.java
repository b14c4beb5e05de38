package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class FastLoginResponse extends BaseResponse {

    public FastLoginResponse(String json) {
        super(json);
    }
}
