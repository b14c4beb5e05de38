/*
 * Reports a change in a role's level. It stores the server and role details and posts the same
 * seven keys as CreateRoleRequest and ServerLoginRequest, but to the role-level action.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class RoleLevelRequest extends BaseRequest {

	/**
	 * The arguments are positional strings in the order server id, server name, role id, role
	 * name, level, other level, VIP level. Because they are all strings, swapped arguments still
	 * compile.
	 */
	public RoleLevelRequest(Context context, String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleOtherLevel, String roleVipLevel){
		super(context);
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.roleOtherLevel = roleOtherLevel;
		this.roleVipLevel = roleVipLevel;

	}

	private String serverId;//区服id
	private String serverName;//区服名
	private String roleId;//游戏角色id
	private String roleName;//游戏角色名
	private String roleLevel;//游戏角色等级
	private String roleOtherLevel;//其他等级字段
	private String roleVipLevel;//角色vip等级

	@Override
	public String getUrl() {
		return "https://account.game-sdk.example/?ct=index&ac=roleLevel";
	}

	@Override
	public Map<String, String> getParams() {
		// Each key is the snake-case form of its field; for example, roleVipLevel becomes
		// role_vip_level.
		Map<String, String> params = super.getParams();
		params.put("server_id", serverId);
		params.put("server_name", serverName);
		params.put("role_id", roleId);
		params.put("role_name", roleName);
		params.put("role_level", roleLevel);
		params.put("role_other_level", roleOtherLevel);
		params.put("role_vip_level", roleVipLevel);
		return params;
	}
}
