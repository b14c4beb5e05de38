package com.dorvolin.sdk.net.api.response;

import com.dorvolin.sdk.config.SdkConstants;

/** Reply to a pay order: the platform's order number, which the pay page is opened for. */
public class PayResponse extends BaseResponse {

    public PayResponse(String json) {
        super(json);
    }

    public String getOrderSn() {
        // Empty on a failed reply or a missing field, so check the state before opening the pay
        // page.
        return data.optString(SdkConstants.ParamKeys.ORDER_SN);
    }
}
