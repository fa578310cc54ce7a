/*
 * Holds one server switch as an event name and its on/off flag; both are final and set only by the
 * constructor.
 */
package com.renlara.sdk.data.bean;

/**
 * 服务端下发的事件开关（interval 只对 "heart" 有用，由 RequestEventHandler 另存）
 */
public class EventSwitch {

    private final String eventName;
    /**
     * 1 开，0 关
     */
    private final int isSwitch;

    public EventSwitch(String eventName, long interval, int isSwitch) {
        this.eventName = eventName;
        this.isSwitch = isSwitch;
    }

    public String getEventName() {
        return eventName;
    }

    public int getIsSwitch() {
        return isSwitch;
    }
}
