package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class ResponseActive extends BaseResponse {

    public ResponseActive(String json) {
        super(json);
    }
}
