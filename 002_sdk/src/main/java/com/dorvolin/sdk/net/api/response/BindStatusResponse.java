package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class BindStatusResponse extends BaseResponse {

    public BindStatusResponse(String json) {
        super(json);
    }
}
