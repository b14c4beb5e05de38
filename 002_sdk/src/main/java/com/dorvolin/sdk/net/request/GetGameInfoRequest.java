/*
 * Request with no parameters of its own that asks the system endpoint for game info.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class GetGameInfoRequest extends BaseRequest {
    public GetGameInfoRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=sys&ac=getGameInfo";
    }
}
