package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class AccountInfoResponse extends BaseResponse {

    public AccountInfoResponse(String json) {
        super(json);
    }
}
