/*
 * Request that checks a username for a given user type against the account endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class CheckUsernameRequest extends BaseRequest {

	public CheckUsernameRequest(Context context, String username,String userType){
		super(context);
		this.username = username;
		this.userType = userType;
	}

	private String username;//用户登录名
	private String userType;//用户类型

	@Override
	public String getUrl() {
		return "https://account.game-sdk.example/?ct=index&ac=checkUsername";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("username",username);
		// The userType field is posted under the snake-case key user_type, while username keeps
		// its own name.
		params.put("user_type",userType);
		return params;
	}

}
