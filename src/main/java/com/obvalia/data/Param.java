package com.obvalia.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values passed between screens or to and from web pages, convertible to and from JSON.
 * The typed getters read numbers stored as numbers or as text, and give 0 (or null) when a key is
 * missing or does not fit.
 */
public class Param {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Param() {
    }

    /**
     * Top-level keys of the object; nested objects become Params, arrays stay JSONArrays.
     */
    public static Param fromJson(JSONObject json) {
        Param param = new Param();
        if (json == null) {
            return param;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                value = fromJson((JSONObject) value);
            } else if (value == JSONObject.NULL) {
                value = null;
            }
            param.values.put(key, value);
        }
        return param;
    }

    public Param put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    /**
     * fallback when the key is missing.
     */
    public int getInt(String key, int fallback) {
        return values.containsKey(key) ? getInt(key) : fallback;
    }

    public long getLong(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Param) {
                value = ((Param) value).toJson();
            }
            try {
                json.put(entry.getKey(), value == null ? JSONObject.NULL : value);
            } catch (JSONException ignored) {
                // Only non-finite numbers are refused; such a key is left out.
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
