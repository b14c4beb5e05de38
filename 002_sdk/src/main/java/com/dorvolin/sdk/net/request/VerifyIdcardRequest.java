/*
 * Request for identity verification that posts a name and an ID card number, and exposes both back
 * through getters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Description:身份认证
 */
public class VerifyIdcardRequest extends BaseRequest {

	public VerifyIdcardRequest(Context context, String mName,String idcard){
		super(context);
		this.mName = mName;
		this.idcard = idcard;
	}

	private String mName;//姓名
    private String idcard;//身份证号码

	@Override
	public String getUrl() {
		return "https://account.game-sdk.example/?ct=user&ac=verifyIdcard";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The mName field is sent under the plain key name.
		params.put("name", mName);
        params.put("idcard", idcard);
		return params;
	}

	public String getName() {
		return mName;
	}

    /**
     * Returns the ID card number as it was passed to the constructor.
     */
    public String id() {
        return idcard;
    }
}
