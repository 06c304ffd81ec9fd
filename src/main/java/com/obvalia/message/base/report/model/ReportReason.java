/*
 * Holds one report reason, an id and a display name, read from a server JSON item and printable
 * back as JSON.
 */
package com.obvalia.message.base.report.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报类型
 */
public class ReportReason {
    private int id;
    private String name;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void fillFromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        // optInt falls back to 0 when the key is missing, so such an item is treated like the id-0
        // reason.
        this.id = jsonObject.optInt("id");
        this.name = jsonObject.optString("name");
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("name", name);
        } catch (JSONException ignore) {}
        return jsonObject.toString();
    }
}
