package com.dorvolin.sdk.net.api.response;

import com.dorvolin.sdk.config.SdkConstants;

/** Reply naming the account a phone or code belongs to. */
public class EditPwdSmsResponse extends BaseResponse {

    public EditPwdSmsResponse(String json) {
        super(json);
    }

    public String getUserName() {
        // Empty, not null, when data has no username.
        return data.optString(SdkConstants.ResultKeys.USERNAME);
    }
}
