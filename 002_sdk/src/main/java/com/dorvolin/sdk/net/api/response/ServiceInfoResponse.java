package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class ServiceInfoResponse extends BaseResponse {

    public ServiceInfoResponse(String json) {
        super(json);
    }
}
