package com.dorvolin.sdk.util;

/**
 * The game role's server and role id that every request carries. Nothing in this build reports a
 * role, so both stay "".
 */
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
