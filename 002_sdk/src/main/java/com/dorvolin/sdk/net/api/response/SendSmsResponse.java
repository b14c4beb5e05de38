package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class SendSmsResponse extends BaseResponse {

    public SendSmsResponse(String json) {
        super(json);
    }
}
