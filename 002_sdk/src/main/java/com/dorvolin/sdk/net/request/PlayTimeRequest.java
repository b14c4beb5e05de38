/*
 * Reports play time by posting the common parameters plus the player's age.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class PlayTimeRequest extends BaseRequest {

    private int age;

    public PlayTimeRequest(Context context, int age){
        super(context);
        this.age = age;
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=index&ac=postPlayTime";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String,String> params = super.getParams();
        // The int is sent as its decimal text; for example, age 17 is signed as age=17.
        params.put("age", String.valueOf(age));
        return params;
    }
}
