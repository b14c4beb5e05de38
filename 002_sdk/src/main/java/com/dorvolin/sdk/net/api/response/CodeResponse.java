package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class CodeResponse extends BaseResponse {

    public CodeResponse(String json) {
        super(json);
    }
}
