package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class UserInfoResponse extends BaseResponse {

    public UserInfoResponse(String json) {
        super(json);
    }
}
