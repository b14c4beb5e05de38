package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class VerifyCodeResponse extends BaseResponse {

    public VerifyCodeResponse(String json) {
        super(json);
    }
}
