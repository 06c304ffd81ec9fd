/*
 * Holds one entry read from JSON: parseJson fills url, route, id, text and icon type, with missing
 * keys read as 0 or an empty string.
 */
package com.alvevel.reading.app.ybook.feed;

import org.json.JSONObject;

public class EntryItem {
    private int iconType;
    private int id;
    private String route;
    private String text;
    private String url;

    public int getIconType() {
        return iconType;
    }

    public int getId() {
        return id;
    }

    public String getRoute() {
        return route;
    }

    /**
     * text is null only before a parse or after parseJson got null; here it is replaced by an
     * empty string, which is kept.
     */
    public String getText() {
        if (text == null) {
            text = "";
        }
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.url = jsonObject.optString("url");

        this.route = jsonObject.optString("route");

        this.id = jsonObject.optInt("id");

        this.text = jsonObject.optString("text");

        iconType = jsonObject.optInt("icontype");
    }
}
