package com.dorvolin.sdk.net.api.response;

/** Reply carrying a notice text for the player. */
public class AntiAddictionResponse extends BaseResponse {

    public AntiAddictionResponse(String json) {
        super(json);
    }

    public String getMessage() {
        // Falls back to the envelope msg when data has no msg of its own.
        return data.optString("msg", msg);
    }
}
