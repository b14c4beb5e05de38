package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class ProtocolResponse extends BaseResponse {

    public ProtocolResponse(String json) {
        super(json);
    }
}
