/*
 * Request that posts an order number and an amount to the ad endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class CheckPostRequest extends BaseRequest {

	public CheckPostRequest(Context context,String orderSn,float money){
		super(context);
		mOrderSn = orderSn;
		this.money = money;
	}

	private String mOrderSn;
	private float money;

	@Override
	public String getUrl() {
		return "https://account.game-sdk.example/?ct=ad&ac=checkPost";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("order_sn",mOrderSn);
		// The float amount is sent as text through String.valueOf, so 6.0f becomes "6.0" and 0.1f
		// becomes "0.1".
		params.put("money",String.valueOf(money));
		return params;
	}

}
