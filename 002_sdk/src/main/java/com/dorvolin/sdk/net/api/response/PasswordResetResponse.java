package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class PasswordResetResponse extends BaseResponse {

    public PasswordResetResponse(String json) {
        super(json);
    }
}
