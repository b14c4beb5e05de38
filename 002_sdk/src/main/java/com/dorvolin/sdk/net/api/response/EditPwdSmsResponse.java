package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class EditPwdSmsResponse extends BaseResponse {

    public EditPwdSmsResponse(String json) {
        super(json);
    }
}
