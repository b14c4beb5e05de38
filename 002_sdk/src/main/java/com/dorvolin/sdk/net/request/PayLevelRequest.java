/*
 * Request that sends a role level and a payment amount to the pay host, instead of the account
 * host that most other requests here use.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class PayLevelRequest extends BaseRequest {

	public PayLevelRequest(Context context, String gameRoleLevel, String money){
		super(context);
		this.gameRoleLevel = gameRoleLevel;
		this.money = money;
	}

	private String gameRoleLevel;//游戏角色等级
	private String money;//支付金额

	@Override
	public String getUrl() {
		return "https://pay.game-sdk.example/?ct=index&ac=jc";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("game_role_level", gameRoleLevel);
		// The amount is already a string here, so it is sent exactly as given, with no formatting.
		params.put("money", money);
		return params;
	}
}
