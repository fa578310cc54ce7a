package com.meltevia.integrate.bean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The integration layer's settings (assets/integrate_config.properties); getValue gives null for
 * a key that is not set.
 */
public class SDKConfigData {
    private final Map<String, String> data = new HashMap<>();

    public SDKConfigData(Properties properties) {
        for (String key : properties.stringPropertyNames()) {
            data.put(key, properties.getProperty(key));
        }
    }

    public String getValue(String key) {
        return data.get(key);
    }

    public String toJson() {
        return new JSONObject(data).toString();
    }
}
