package com.dorvolin.sdk.net.api.response;

import com.dorvolin.sdk.config.SdkConstants;

/** Reply to an order confirmation: the confirmed amount. */
public class BindResult extends BaseResponse {

    public BindResult(String json) {
        super(json);
    }

    public double getAmount() {
        // A missing or non-numeric amount reads as 0.
        return data.optDouble(SdkConstants.ParamKeys.MONEY, 0);
    }

    public double getBindTime() {
        return getAmount();
    }
}
