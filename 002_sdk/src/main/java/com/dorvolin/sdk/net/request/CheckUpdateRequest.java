/*
 * Request with no parameters of its own that queries the update endpoint using only the base
 * parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class CheckUpdateRequest extends BaseRequest {

	public CheckUpdateRequest(Context context){
		super(context);
	}


	@Override
	public String getUrl() {
		return "https://account.game-sdk.example/?ct=gengXin&ac=jianChaGengXin";
	}


}
