/*
 * Carries one batch of cached events as the row ids and the same rows as one JSON string, both set
 * once in the constructor.
 */
package com.renlara.sdk.data.bean;

import java.util.List;

/**
 * 一批缓存事件：行 id 与对应的 JSON 数组
 */
public class QueryEventData {

    private final List<String> idList;
    private final String jsonStr;

    public QueryEventData(List<String> idList, String jsonStr) {
        this.idList = idList;
        this.jsonStr = jsonStr;
    }

    public List<String> getIdList() {
        return idList;
    }

    public String getJsonStr() {
        return jsonStr;
    }
}
