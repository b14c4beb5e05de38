/*
 * Pairs the common signed parameters with an HTML page address rather than an action endpoint.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class SdkPageRequest extends BaseRequest{

    public SdkPageRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
       return "https://static.gamesdk.example/sdkh5/new/sdk/index.html";
    }
}
