package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class PayResponse extends BaseResponse {

    public PayResponse(String json) {
        super(json);
    }
}
