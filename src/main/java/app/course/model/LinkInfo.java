/*
 * Holds a link's url, route and VIP flag, read from a JSON object by parseJson, which returns
 * early on null.
 */
package app.course.model;

import org.json.JSONObject;

public class LinkInfo {
    private String url;
    private boolean vip;
    private String route;

    public LinkInfo() {
    }

    public String getRoute() {
        return this.route;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isVip() {
        return this.vip;
    }

    /**
     * A missing url or route becomes an empty string, and a missing isvip becomes false.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        this.url = jsonObject.optString("url");
        this.vip = jsonObject.optBoolean("isvip");
        jsonObject.optLong("bookid");
        this.route = jsonObject.optString("route");
    }
}
