package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class ResponseRealName extends BaseResponse {

    public ResponseRealName(String json) {
        super(json);
    }
}
