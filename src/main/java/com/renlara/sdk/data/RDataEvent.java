/*
 * Pairs an event name with its parameter map; the map is kept as passed, not copied, so later
 * changes by the caller show through.
 */
package com.renlara.sdk.data;

import java.util.Map;

/**
 * 自定义事件：事件名 + 事件参数
 */
public class RDataEvent {

    private final String eventName;
    private final Map<String, Object> eventValue;

    public RDataEvent(String eventName, Map<String, Object> eventValue) {
        this.eventName = eventName;
        this.eventValue = eventValue;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getEventValue() {
        return eventValue;
    }
}
