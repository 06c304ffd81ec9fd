/*
 * Shallow-copies each top-level key of one JSON object into another, sharing nested values rather
 * than cloning them.
 */
package com.obvalia.network.statistics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * A null src or dest makes this a no-op; keys already in dest are overwritten, and a failing
     * put is printed and skipped while the remaining keys still copy.
     */
    public static void copyJson(JSONObject src, JSONObject dest) {
        if (src == null || dest == null) {
            return;
        }

        Iterator<String> keys = src.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            try {
                dest.put(key, src.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
