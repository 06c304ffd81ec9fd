/*
 * Holds one resource record parsed from JSON and exposes it through read-only getters.
 */
package cn.obvalia.talk.ui.moments.model;

import org.json.JSONObject;

public class DupInfo {

    private long baseCount;
    private String cover;
    private long duration;
    private long id;
    private long level;
    private String name;
    private long playCount;
    private long priority;
    private int status;
    private String video;

    public long getBaseCount() {
        return baseCount;
    }

    public String getCover() {
        return cover;
    }

    public long getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public long getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getPriority() {
        return priority;
    }

    public int getStatus() {
        return status;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Every field is overwritten, so re-parsing a reused instance leaves nothing from the old
     * record; missing or non-numeric keys fall back to 0 or "". Example: {"id":7,"name":"a"} gives
     * id 7, name "a", and zero or empty elsewhere.
     */
    public void parse(JSONObject jsonObject) {
        name = jsonObject.optString("name", "");
        priority = jsonObject.optLong("priority", 0);
        level = jsonObject.optLong("level", 0);
        duration = jsonObject.optLong("duration", 0);
        // Keys are lowercase, so "playcount" and "basecount" must be spelled that way in the
        // response.
        playCount = jsonObject.optLong("playcount", 0);
        baseCount = jsonObject.optLong("basecount", 0);
        cover = jsonObject.optString("cover", "");
        video = jsonObject.optString("video", "");
        status = jsonObject.optInt("status", 0);
        id = jsonObject.optLong("id", 0);
    }
}
