/*
 * Reports a role going online or offline. It stores the server and role identity plus an online
 * type and posts them as five keys.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class RoleOnlineRequest extends BaseRequest {
    /**
     * Unlike the role-level requests, this one takes no level fields. The onlineType string is
     * sent as given and is not validated here.
     */
    public RoleOnlineRequest(Context context, String serverId, String serverName, String roleId, String roleName,String onlineType) {
        super(context);
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.onlineType = onlineType;
    }

    private String serverId;//区服id
    private String serverName;//区服名
    private String roleId;//游戏角色id
    private String roleName;//游戏角色名
    private String onlineType;//上线/下线通知类型
    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=index&ac=roleOnline";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        // The type is sent under online_type.
        params.put("online_type", onlineType);
        return params;
    }
}
