package com.meltevia.integrate.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A role report or game event: the type code, the role, the event name and the fields the parser
 * does not know (kept as they came).
 */
public class SubmitExtraDataParams {
    private int code;
    private String event;
    private String exInfo;
    private RoleParams roleParams;
    private final Map<String, Object> extras = new HashMap<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getExInfo() {
        return exInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public RoleParams getRoleParams() {
        return roleParams;
    }

    public void setRoleParams(RoleParams roleParams) {
        this.roleParams = roleParams;
    }

    public void put(String key, Object value) {
        extras.put(key, value);
    }

    public Object get(String key) {
        return extras.get(key);
    }
}
