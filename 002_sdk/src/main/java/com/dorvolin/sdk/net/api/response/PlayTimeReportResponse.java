package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class PlayTimeReportResponse extends BaseResponse {

    public PlayTimeReportResponse(String json) {
        super(json);
    }
}
