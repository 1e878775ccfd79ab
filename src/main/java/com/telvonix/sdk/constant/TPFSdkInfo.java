/*
 * String pairs passed between the game and the SDK: the SDK config, ad requests and ad results.
 */
package com.telvonix.sdk.constant;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class TPFSdkInfo {

    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }

    public int getInt(String key, int defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    /**
     * False when the key is absent.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }

    public JSONObject toJson() {
        return new JSONObject(values);
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
