/*
 * Describes a playable media item. parseJson fills it from a JSON object, and it is then read only
 * through getters, since it has no setters. It extends the stateless BaseModel.
 */
package app.course.model;

import org.json.JSONObject;

public class MediaInfo extends BaseModel {
    private String url;
    private String cover;
    /**
     * tvid and albumId are read as longs, so ids beyond the int range stay exact.
     */
    private long tvid;
    private String title;
    private String mpCover;
    private String unlockRouter;
    private boolean locked;
    private long playTimes;
    private long duration;
    private String route;
    private long albumId;
    private String freeTag;

    public MediaInfo() {
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public String getCover() {
        return this.cover;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getFreeTag() {
        return this.freeTag;
    }

    public String getMpCover() {
        return this.mpCover;
    }

    public long getPlayTimes() {
        return this.playTimes;
    }

    public String getRoute() {
        return this.route;
    }

    public String getTitle() {
        return this.title;
    }

    public long getTvid() {
        return this.tvid;
    }

    public String getUnlockRouter() {
        return this.unlockRouter;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Returns without change on null input. Each field maps to one key, and several spellings
     * differ from the field names: unlockrouter for unlockRouter, islock for locked, and free_tag
     * with an underscore. Renaming a field must keep its key. Missing numeric keys read as 0,
     * missing strings as empty, and a missing islock as false.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        this.url = jsonObject.optString("url");
        this.cover = jsonObject.optString("cover");
        this.tvid = jsonObject.optLong("tvid");
        this.title = jsonObject.optString("title");
        this.mpCover = jsonObject.optString("mpcover");
        this.unlockRouter = jsonObject.optString("unlockrouter");
        this.locked = jsonObject.optBoolean("islock");
        this.playTimes = jsonObject.optLong("playtimes");
        this.duration = jsonObject.optLong("duration");
        this.route = jsonObject.optString("route");
        this.albumId = jsonObject.optLong("albumid");
        this.freeTag = jsonObject.optString("free_tag");
    }
}
