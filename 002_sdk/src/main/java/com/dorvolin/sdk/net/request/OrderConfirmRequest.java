/*
 * Posts the common parameters plus an order number, given at construction, to an
 * order-confirmation endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class OrderConfirmRequest extends BaseRequest {

    private String mOrderSn;

    public OrderConfirmRequest(Context context, String orderSn) {
        super(context);
        this.mOrderSn = orderSn;
    }

    @Override
    public String getUrl() {
        return "https://partner.gamesdk.example/?ct=index&ac=zfhd";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Sent under order_sn; a null order number is sent as the text null.
        params.put("order_sn", mOrderSn);
        return params;
    }
}
