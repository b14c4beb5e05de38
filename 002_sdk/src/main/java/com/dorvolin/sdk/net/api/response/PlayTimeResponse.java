package com.dorvolin.sdk.net.api.response;

import com.dorvolin.sdk.config.SdkConstants;

/** Anti-addiction play-time reply: time left, when to remind, how often to report, and why. */
public class PlayTimeResponse extends BaseResponse {

    public PlayTimeResponse(String json) {
        super(json);
    }

    public int getPlayTime() {
        // -1 marks an absent value, so it is not mistaken for a real 0.
        return data.optInt(SdkConstants.PrefKeys.PLAY_TIME, -1);
    }

    public int getRemindTime() {
        // Reads 0 when the reply leaves it out.
        return data.optInt("remind_time");
    }

    public int getReportInterval() {
        return data.optInt(SdkConstants.PrefKeys.REPORT_INTERVAL);
    }

    public int getVerifyType() {
        return data.optInt("verify_type");
    }

    public String getMessage() {
        // Falls back to the envelope msg when data has no msg of its own.
        return data.optString("msg", msg);
    }
}
