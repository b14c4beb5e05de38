package com.dorvolin.sdk.net.api.response;

/** Reply carrying the gift code of the device's account. */
public class GiftCodeListResponse extends BaseResponse {

    public GiftCodeListResponse(String json) {
        super(json);
    }

    public String getGiftCode() {
        // Empty, not null, when data has no gift_code.
        return data.optString("gift_code");
    }
}
