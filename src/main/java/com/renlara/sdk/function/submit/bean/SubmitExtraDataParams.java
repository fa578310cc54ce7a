/*
 * Pairs a role event code with the role it concerns; both are set once in the constructor and only
 * read afterward.
 */
package com.renlara.sdk.function.submit.bean;

/**
 * 角色上报参数
 * code：0 创建角色，1 进入游戏，11 注销，其余为其它角色事件
 */
public class SubmitExtraDataParams {

    private int code;
    private GameRoleBean roleParams;

    public SubmitExtraDataParams(int code, GameRoleBean roleParams) {
        this.code = code;
        this.roleParams = roleParams;
    }

    public int getCode() {
        return code;
    }

    public GameRoleBean getRoleParams() {
        return roleParams;
    }
}
