package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class AccountRecoverResponse extends BaseResponse {

    public AccountRecoverResponse(String json) {
        super(json);
    }
}
