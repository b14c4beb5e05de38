package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class CaptchaResponse extends BaseResponse {

    public CaptchaResponse(String json) {
        super(json);
    }
}
