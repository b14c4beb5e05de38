package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class AgeResult extends BaseResponse {

    public AgeResult(String json) {
        super(json);
    }
}
