/*
 * Holds an image's cover, route and size, filled from a JSON object by parseJson; width and height
 * can also be overwritten later through their setters.
 */
package app.course.model;

import org.json.JSONObject;

public class ImageInfo {
    private float width;
    private float height;
    private String cover;
    private String route;

    public ImageInfo() {
    }

    public String getCover() {
        return this.cover;
    }

    public float getHeight() {
        return this.height;
    }

    public float getWidth() {
        return this.width;
    }

    public String getRoute() {
        return this.route;
    }

    /**
     * Null input leaves every field as it was. Missing keys give 0 for the dimensions and an empty
     * string for cover and route.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        jsonObject.optInt("pressid");
        // The integer sizes are widened to float, so coverw 640 becomes 640.0f.
        this.width = (float) jsonObject.optInt("coverw");
        this.height = (float) jsonObject.optInt("coverh");
        this.cover = jsonObject.optString("cover");
        this.route = jsonObject.optString("route");
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
