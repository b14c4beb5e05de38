package com.dorvolin.sdk.net.api.response;

import com.dorvolin.sdk.config.SdkConstants;

/** Reply to a password change: the account it changed. */
public class ChangePwdResult extends BaseResponse {

    public ChangePwdResult(String json) {
        super(json);
    }

    public String getUserName() {
        // Empty, not null, when data has no username.
        return data.optString(SdkConstants.ResultKeys.USERNAME);
    }
}
