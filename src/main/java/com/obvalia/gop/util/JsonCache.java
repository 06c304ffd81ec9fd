/*
 * Keeps up to 20 JSON objects in an LRU cache, keyed by file path. The first write for a path
 * creates an empty object, and reads return null on a miss or after the entry is evicted.
 */
package com.obvalia.gop.util;

import android.util.LruCache;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCache {

    private static final LruCache<String, JSONObject> jsonCache = new LruCache<>(20);

    public static JSONObject getJson(String filePath) {
        return jsonCache.get(filePath);
    }

    public static void putJsonValue(String filePath, String key, Object value) {
        JSONObject joson = jsonCache.get(filePath);
        if (null == joson) {
            joson = new JSONObject();
            jsonCache.put(filePath, joson);
        }

        try {
            joson.put(key, value);
        } catch (JSONException e) {

        }
    }
}
