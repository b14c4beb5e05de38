package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope; the uid asked about needs no parsing of its own. */
public class ProtocolResponse extends BaseResponse {

    public ProtocolResponse(String json, String uid) {
        super(json);
    }
}
