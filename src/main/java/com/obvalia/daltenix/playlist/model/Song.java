/*
 * Song entry with id, title, url and an optional cover, filled from JSON by parseJson.
 */
package com.obvalia.daltenix.playlist.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 歌曲
 *
 */
public class Song implements Serializable {

    private long id;
    private String title;
    private String url;

    private Cover2 cover;

    public long getId() {
        return id;
    }

    /**
     * Never returns null: without a cover it returns a new empty Cover2 on each call and does not
     * store it.
     */
    public Cover2 getCoverOrEmpty() {
        if (cover != null) {
            return cover;
        }
        return new Cover2();
    }

    public Cover2 getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void parseJson(JSONObject json) {
        // A null object leaves every field unchanged.
        if (json == null) {
            return;
        }

        id = json.optLong("audioid");
        title = json.optString("title");
        // The cover is always replaced by a new instance, even when the key is absent, so after a
        // parse getCover is non-null.
        cover = new Cover2();
        cover.parseJson(json.optJSONObject("cover"));
        url = json.optString("url");
    }

    public void setCover(Cover2 cover) {
        this.cover = cover;
    }

}
