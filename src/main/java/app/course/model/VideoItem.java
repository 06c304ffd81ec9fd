/*
 * Video entry filled from JSON by parseJson. Of the six fields it reads, only title, cover URL and
 * route can be read from outside.
 */
package app.course.model;

import org.json.JSONObject;

public class VideoItem extends BaseModel {
    private String title;
    private String videoId;
    private String coverUrl;
    private String videoUrl;
    private String subtitleUrl;
    private String route;

    public VideoItem() {
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getRoute() {
        return route;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Keys are camel case, such as videoId and coverUrl, and must match the payload exactly.
     * Missing keys become empty strings, and null input leaves all fields unchanged.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        this.title = jsonObject.optString("title");
        this.videoId = jsonObject.optString("videoId");
        this.coverUrl = jsonObject.optString("coverUrl");
        this.videoUrl = jsonObject.optString("videoUrl");
        this.subtitleUrl = jsonObject.optString("subtitleUrl");
        this.route = jsonObject.optString("route");
    }
}
