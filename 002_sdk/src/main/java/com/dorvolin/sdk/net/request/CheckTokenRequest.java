package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class CheckTokenRequest extends BaseRequest {

	/**
	 * Request that checks a login token for a username; the userToken field is sent under the key
	 * "token".
	 */
	public CheckTokenRequest(Context context, String username,String userToken){
		super(context);
		this.username = username;
		this.userToken = userToken;
	}

	private String username;//用户登录名
	private String userToken;//token值

	@Override
	public String getUrl() {
		return "https://account.game-sdk.example/?ct=index&ac=checkToken";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("username",username);
		// The field name and the wire key differ: userToken is posted as "token".
		params.put("token",userToken);
		return params;
	}

}
