/*
 * Queries an order by posting the common parameters plus the order number and the stored user id.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import com.dorvolin.sdk.util.PreferenceStore;

import java.util.Map;

public class OrderQueryRequest extends BaseRequest {

    private String mOrderSn;
    private String uid;

    public OrderQueryRequest(Context context, String orderSn) {
        super(context);
        this.mOrderSn = orderSn;
        // Read once here, while the base user_id is read when getParams runs, so the two can
        // differ if the stored user changes in between.
        this.uid = PreferenceStore.getUserId(context);
    }

    @Override
    public String getUrl() {
        return "https://pay.gamesdk.example/?ct=index&ac=query";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("order_sn", mOrderSn);
        params.put("uid", uid);
        return params;
    }
}
