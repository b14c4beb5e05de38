package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class ResponseAgeInfo extends BaseResponse {

    public ResponseAgeInfo(String json) {
        super(json);
    }
}
