/*
 * Posts the common parameters plus caller-supplied extra fields to the auth-and-login endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class AuthLoginRequest extends BaseRequest {

    private Map<String, String> extraParams;

    public AuthLoginRequest(Context context, Map<String, String> extraParams) {
        super(context);
        this.extraParams = extraParams;
    }

    @Override
    public String getUrl() {
        return "https://partner.gamesdk.example/?ct=index&ac=authAndLogin";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Caller entries are merged last, so any key they share with the common set replaces the
        // common value.
        params.putAll(extraParams);
        return params;
    }


}
