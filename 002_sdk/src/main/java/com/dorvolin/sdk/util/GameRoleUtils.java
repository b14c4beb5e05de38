package com.dorvolin.sdk.util;

/** The game role last reported to the SDK; every request carries its server and role id. */
public class GameRoleUtils {

    private static String serverId = "";
    private static String roleId = "";

    public static String getServerId() {
        return serverId;
    }

    public static String getRoleId() {
        return roleId;
    }
}
