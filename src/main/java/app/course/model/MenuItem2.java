/*
 * Menu entry whose text, url, route and icon type come from JSON, plus a public selected flag that
 * the caller toggles.
 */
package app.course.model;

import org.json.JSONObject;

public class MenuItem2 {
    public boolean selected = false;
    private int iconType;
    private String url;
    private String text;
    private String route;

    public MenuItem2() {
    }

    public int getIconType() {
        return this.iconType;
    }

    public String getRoute() {
        return this.route;
    }

    /**
     * Swaps a null text for an empty string and stores it, so callers never get null, even before
     * parseJson or after setText(null).
     */
    public String getText() {
        if (this.text == null) {
            this.text = "";
        }

        return this.text;
    }

    public String getUrl() {
        return this.url;
    }

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        this.url = jsonObject.optString("url");
        this.route = jsonObject.optString("route");
        jsonObject.optInt("id");
        this.text = jsonObject.optString("text");
        this.iconType = jsonObject.optInt("icontype");
    }

    public void setText(String text) {
        this.text = text;
    }
}
