package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class PhoneLoginResponse extends BaseResponse {

    public PhoneLoginResponse(String json) {
        super(json);
    }
}
