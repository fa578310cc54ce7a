/*
 * Holds one game role's data for role reporting. The user id is fixed at construction and has no
 * setter, while role id, name, levels and zone are filled in afterward through setters. It
 * implements Serializable, so a whole instance can be written with Java serialization.
 */
package com.renlara.sdk.function.submit.bean;

import java.io.Serializable;

/**
 * 游戏角色信息
 */
public class GameRoleBean implements Serializable {

    private String userId;
    private String roleId;
    private String roleName;
    /**
     * roleLevel is primitive and reads 0 when unset. vipLevel is boxed and stays null until set,
     * and SubmitTask sends that null as 0.
     */
    private int roleLevel;
    private Integer vipLevel;
    private String gameZoneId;

    public GameRoleBean(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGameZoneId() {
        return gameZoneId;
    }

    public void setGameZoneId(String gameZoneId) {
        this.gameZoneId = gameZoneId;
    }
}
