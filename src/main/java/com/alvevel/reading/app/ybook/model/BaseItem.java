/*
 * Base feed block with a type code, left at -1 unless a subclass constructor sets it, plus title
 * and route from the JSON.
 */
package com.alvevel.reading.app.ybook.model;

import org.json.JSONObject;

public class BaseItem {
    public int type = -1;
    public String route;
    public String title;

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        title = json.optString("title");
        route = json.optString("route");
    }
}
