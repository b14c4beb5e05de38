/*
 * Request that submits update data, identified by an update id and a type string.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class SubmitUpdateDataRequest extends BaseRequest {

	public SubmitUpdateDataRequest(Context context, String updateId,String type){
		super(context);
		this.updateId = updateId;
		this.type = type;
	}

	private String updateId;//id值
	private String type;

	@Override
	public String getUrl() {
		return "https://account.game-sdk.example/?ct=gengXin&ac=tiJiaoGengXinData";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("update_id",updateId);
		// Both values are forwarded unchanged, under update_id and type.
		params.put("type",type);
		return params;
	}

}
