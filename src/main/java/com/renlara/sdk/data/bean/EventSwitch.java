package com.renlara.sdk.data.bean;

/**
 * 服务端下发的事件开关
 */
public class EventSwitch {

    private final String eventName;
    private final long interval;
    /**
     * 1 开，0 关
     */
    private final int isSwitch;

    public EventSwitch(String eventName, long interval, int isSwitch) {
        this.eventName = eventName;
        this.interval = interval;
        this.isSwitch = isSwitch;
    }

    public String getEventName() {
        return eventName;
    }

    public long getInterval() {
        return interval;
    }

    public int getIsSwitch() {
        return isSwitch;
    }
}
