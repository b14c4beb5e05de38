package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class PhoneBindResponse extends BaseResponse {

    public PhoneBindResponse(String json) {
        super(json);
    }
}
