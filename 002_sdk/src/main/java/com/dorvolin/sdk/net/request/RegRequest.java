/*
 * Registers an account by posting username, password, verification code and registration type with
 * the common parameters, with is_login fixed to 1.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

//注册实体类
public class RegRequest extends BaseRequest {
    private String username;
    private String password;
    private String code;
    private String regType;

    public RegRequest(Context context, String username, String password, String code, String regType) {
        super(context);
        this.username = username;
        this.password = password;
        this.code = code;
        this.regType = regType;
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=index&ac=reg";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("username", username);
        params.put("password", password);
        params.put("reg_type", regType);
        params.put("code", code);
        // Always 1 here, since no constructor argument lets a caller send a different value.
        params.put("is_login", "1");
        return params;
    }
}
