/*
 * Sends an SDK log entry whose log_type is chosen by the caller.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class SdkLogRequest extends BaseRequest {

    /**
     * Known log_type values; the constructor accepts any string, so these are conveniences rather
     * than a limit.
     */
    public static final String FLOAT_BALL = "float_ball";
    public static final String BIND_PHONE = "bind_phone";

    private String logType;

    public SdkLogRequest(Context context, String logType) {
        super(context);
        this.logType = logType;
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=index&ac=addSdkLog";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("log_type", logType);
        return params;
    }
}
