/*
 * Mutable description of one playable audio item, filled from JSON by parseJson or field by field
 * through setters, as PlayItem.toAudioInfo does. Identity rests on audioId alone: equals and
 * hashCode ignore every other field, so entries with the same id collide in sets and maps. toJson
 * writes the keys that parseJson reads, so a round trip keeps them, while albumId is neither read
 * nor written.
 */
package com.obvalia.daltenix.playlist.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioInfo {

    public AudioInfo() {
        // Parsing an empty object sets every string to "" and the numbers and flags to zero or
        // false, instead of leaving strings null.
        parseJson(new JSONObject());
    }

    private String tinyCover;
    private String originCover;
    private String url;
    private String title;
    private long audioId;
    private boolean collect;
    private int type;
    private long albumId;
    private String albumTitle;
    private boolean showLyric;

    public long getAlbumId(){
        return this.albumId;
    }

    public long getAudioId() {
        return audioId;
    }

    public boolean isCollect() {
        return collect;
    }

    public String getOriginCover() {
        return originCover;
    }

    public String getTinyCover() {
        return tinyCover;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowLyric() {
        return showLyric;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        }else if (obj instanceof AudioInfo) {
            // Uses instanceof, so a subclass instance with the same id also compares equal.
            return ((AudioInfo) obj).audioId == this.audioId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of the id; ids 1 and 4294967297 share a hash but are not
        // equal.
        return (int)this.audioId;
    }

    /**
     * json must be non-null; absent keys overwrite fields with "", 0 or false.
     */
    public void parseJson(JSONObject json) {
        this.url = json.optString("url");
        this.tinyCover = json.optString("tinycover");
        this.originCover = json.optString("origincover");
        this.title = json.optString("title");
        this.albumTitle = json.optString("albumtitle");
        this.audioId = json.optLong("id");
        this.collect = json.optBoolean("iscollect");
        this.type = json.optInt("type");
        this.showLyric = json.optBoolean("isshowlyric");
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setShowLyric(boolean showlyric) {
        this.showLyric = showlyric;
    }

    public void setOriginCover(String originCover) {
        this.originCover = originCover;
    }

    public void setTinyCover(String tinyCover) {
        this.tinyCover = tinyCover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", this.url);
            json.put("tinycover", this.tinyCover);
            json.put("origincover", this.originCover);
            json.put("title", this.title);
            json.put("albumtitle", this.albumTitle);
            json.put("id", this.audioId);
            json.put("iscollect", this.collect);
            json.put("type", this.type);
            json.put("isshowlyric", this.showLyric);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
