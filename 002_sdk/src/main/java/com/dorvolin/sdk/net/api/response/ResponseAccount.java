package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class ResponseAccount extends BaseResponse {

    public ResponseAccount(String json) {
        super(json);
    }
}
