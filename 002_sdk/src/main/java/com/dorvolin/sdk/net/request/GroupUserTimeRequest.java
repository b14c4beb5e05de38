/*
 * Reports a group user's time by posting the common parameters plus the group id given at
 * construction.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * 上报群组用户时长
 */
public class GroupUserTimeRequest extends BaseRequest {

    private String groupId;

    public GroupUserTimeRequest(Context context, String groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    public String getUrl() {
        return "https://user.gamesdk.example/?ct=livePlay&ac=reportGroupUserTime";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // A null groupId stays a null map value and is signed as group_id=null.
        params.put("group_id", groupId);
        return params;
    }
}
