/*
 * A mutable holder for the paying role, reached from PayParams and CustomerServiceParam. Every
 * field is private and changes only through its setter.
 */
package com.meltevia.integrate.bean;

/**
 * The game's role as ParsePayParams reads it; roleLevel stays text as the game sends it.
 */
public class RoleParams {
    private String platformServerId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Text, unlike vipLevel below, so a level is kept exactly as written and is never parsed here.
     */
    private String roleLevel;
    private String rExInfo;
    /**
     * An int, so a role whose VIP level is never set reads as 0.
     */
    private int vipLevel;

    public void setPlatformServerId(String platformServerId) {
        this.platformServerId = platformServerId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getrExInfo() {
        return rExInfo;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
