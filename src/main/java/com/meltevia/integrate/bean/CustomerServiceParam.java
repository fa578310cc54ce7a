package com.meltevia.integrate.bean;

/**
 * A customer service request: its type (decimal text, sent back as the result code) and the role.
 */
public class CustomerServiceParam {
    private String type;
    private RoleParams roleParams;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RoleParams getRoleParams() {
        return roleParams;
    }

    public void setRoleParams(RoleParams roleParams) {
        this.roleParams = roleParams;
    }
}
