package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class ActivationResponse extends BaseResponse {

    public ActivationResponse(String json) {
        super(json);
    }
}
