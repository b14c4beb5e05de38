/*
 * Reports a login's outcome: the response on success, or an error code and message.
 */
package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.net.api.response.BaseResponse;

public interface LoginCallback {

    void onLoginSuccess(BaseResponse response);

    void onError(int code, String message);
}
