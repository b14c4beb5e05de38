package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class RealNameResponse extends BaseResponse {

    public RealNameResponse(String json) {
        super(json);
    }
}
