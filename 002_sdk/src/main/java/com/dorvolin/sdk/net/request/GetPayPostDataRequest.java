/*
 * Request that fetches pay post data from the ad endpoint, using only the base parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class GetPayPostDataRequest extends BaseRequest {

	public GetPayPostDataRequest(Context context){
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game-sdk.example/?ct=ad&ac=getPayPostData";
	}
}
