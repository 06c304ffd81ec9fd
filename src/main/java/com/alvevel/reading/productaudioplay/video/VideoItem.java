/*
 * A serializable record of one video, filled from a JSON object by parse or field by field through
 * its setters. The lock flag is not in the JSON; the list queries and the lock pop-up route set
 * it.
 */
package com.alvevel.reading.productaudioplay.video;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoItem implements Serializable {

    private long tvId;
    private String cover;
    private String mpCover;
    private String title;
    private String url;
    private long duration;
    private long playTimes;
    private boolean locked;


    public String getCover() {
        return cover;
    }

    public long getDuration() {
        return duration;
    }

    public long getPlayTimes() {
        return playTimes;
    }

    public String getMpCover() {
        return mpCover;
    }

    public String getTitle() {
        return title;
    }

    public long getTvId() {
        return tvId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLocked() {
        return locked;
    }

    /** The video's id: its tvid. */
    public long getId() {
        return tvId;
    }

    /** The play address: the same url as getUrl. */
    public String getVideoUrl() {
        return url;
    }

    /** The cover picture: the same cover as getCover. */
    public String getCoverUrl() {
        return cover;
    }

    /**
     * A null object leaves all fields as they are. Missing keys give 0 for numbers and an empty
     * string for text, so an item with no tvid gets tvId 0.
     */
    public void parse(JSONObject objJson) {
        if (objJson == null) {
            return;
        }

        tvId = objJson.optLong("tvid");
        title = objJson.optString("title");
        cover = objJson.optString("cover");
        mpCover = objJson.optString("mpcover");
        url = objJson.optString("url");
        duration = objJson.optLong("duration");
        playTimes = objJson.optLong("playtimes");
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Set by the callers from their lock maps, or forced to true by the lock pop-up route.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPlayTimes(long playTimes) {
        this.playTimes = playTimes;
    }

    public void setMpCover(String mpCover) {
        this.mpCover = mpCover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTvId(long tvId) {
        this.tvId = tvId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
