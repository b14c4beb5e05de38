package com.dorvolin.sdk.net.api.response;

/** Reply whose callers read only the envelope. */
public class QueryResponse extends BaseResponse {

    public QueryResponse(String json) {
        super(json);
    }
}
