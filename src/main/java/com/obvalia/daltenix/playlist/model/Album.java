/*
 * Holds album data parsed from JSON, plus one shared static instance that stands for the play
 * list, with a reserved id, a title from string resources and album type -1. obtain mutates and
 * returns that single instance, so every holder sees the latest count and cover. parseJson fills
 * the fields with defaults for missing keys, and toJson writes a subset of them back.
 */
package com.obvalia.daltenix.playlist.model;

import com.obvalia.daltenix.StringResources;
import com.obvalia.utils.AppContext;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑类
 */
public class Album implements Serializable {

    /**
     * Reserved id that marks the play-list album.
     */
    private static final long kPlayListAlbumId = -10000;

    private long albumId;
    private String title;

    private @AlbumType
    int albumType;

    private Cover2 cover;

    private boolean vip;

    private int count;

    private int adType;
    private String adText;
    private String adUrl;

    public String getAdText() {
        return adText;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public static Album getInstance() {
        return instance;
    }

    /**
     * Each call overwrites count and cover on the one shared instance and returns it; it does not
     * create a new Album.
     */
    public static Album obtain(int count, Cover2 cover){
        instance.count = count;
        instance.cover = cover;
        return instance;
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getCount() {
        return count;
    }

    public @AlbumType
    int getAlbumType() {
        return albumType;
    }

    public boolean isVip() {
        return vip;
    }

    public Cover2 getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Static initializers run in text order, so this object exists before the static block below
     * fills it.
     */
    private static final Album instance = new Album();

    // 播放列表专辑
    static {
        instance.albumId = kPlayListAlbumId;
        // Requires the application context when the class is first loaded.
        instance.title = AppContext.getContext().getString(StringResources.play_list);
        instance.albumType = -1;
    }

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }

        // Missing keys give 0, an empty string or false.
        albumId = json.optLong("albumid");
        title = json.optString("title");
        albumType = json.optInt("albumtype");
        // A new Cover2 is created even when the cover2 key is absent; its parseJson then returns
        // early and leaves both urls null.
        cover = new Cover2();
        cover.parseJson(json.optJSONObject("cover2"));
        count = json.optInt("count");
        vip = json.optBoolean("isvip", false);
        // The ad fields are read here, but toJson does not write them.
        adType = json.optInt("adtype");
        adText = json.optString("adtext");
        adUrl = json.optString("adurl");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("albumid", albumId);
            json.put("title", title);
            json.put("albumtype", albumType);
            json.put("cover", cover);
            json.put("count", count);
            json.put("isvip", vip);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
