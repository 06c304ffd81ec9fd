package platform.content.app.home.feed.model;

import org.json.JSONObject;

import app.course.model.BaseModel;

/**
 * Audio entry of the home feed (e.g. a dubbing card): a title, a cover and the route it opens.
 */
public class AudioItem extends BaseModel {
    private String title;
    private String cover;
    private String route;

    public AudioItem() {
    }

    public String getTitle() {
        return this.title;
    }

    public String getCoverUrl() {
        return this.cover;
    }

    public String getRoute() {
        return this.route;
    }

    /**
     * Missing keys give empty strings, as in MediaInfo. A null object changes nothing.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.title = jsonObject.optString("title");
        this.cover = jsonObject.optString("cover");
        this.route = jsonObject.optString("route");
    }
}
