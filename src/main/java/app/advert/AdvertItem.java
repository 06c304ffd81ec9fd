/*
 * Holds one advert entry read from JSON and exposes its image URL and route through
 * RouteImageSource. parseJson fills all fields at once, and the setters change route, state or
 * image URL afterwards or without any JSON.
 */
package app.advert;

import org.json.JSONObject;

public class AdvertItem implements RouteImageSource {

    private String desc;
    private int state;
    private String imageUrl;
    private String route;
    private String ipadHorizontalUrl;
    private String ipadVerticalUrl;

    public String getDesc() {
        return desc;
    }

    public int getState() {
        return state;
    }

    /**
     * A null object leaves every field as it was. For a missing key, optString gives an empty
     * string and optInt gives 0, so parsing never stores null strings.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        imageUrl = jsonObject.optString("url");
        route = jsonObject.optString("route");
        state = jsonObject.optInt("state");
        desc = jsonObject.optString("desc");
        ipadVerticalUrl = jsonObject.optString("ipadv");
        ipadHorizontalUrl = jsonObject.optString("ipadh");
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getRoute() {
        return route;
    }

}
