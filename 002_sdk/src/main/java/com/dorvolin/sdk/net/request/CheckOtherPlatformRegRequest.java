/*
 * Request that asks whether a third-party platform login is already registered, using the platform
 * type and the open id from that platform.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class CheckOtherPlatformRegRequest extends BaseRequest {

	public CheckOtherPlatformRegRequest(Context context,String openPlatform,String openId){
		super(context);
		this.openPlatform = openPlatform;
		this.openId = openId;
	}

	private String openPlatform;//第三方平台类型
	private String openId;//第三方授权登录生成的id

	@Override
	public String getUrl() {
		return "https://account.game-sdk.example/?ct=index&ac=checkOtherPlatformReg";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// Both keys are lower case on the wire, so openPlatform goes out as openplatform and
		// openId as openid.
		params.put("openplatform",openPlatform);
		params.put("openid",openId);
		return params;
	}

}
