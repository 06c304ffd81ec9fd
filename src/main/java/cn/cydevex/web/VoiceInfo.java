package cn.cydevex.web;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A voice message: where its audio is and how long it plays (seconds). A message's content holds
 * it as JSON ({"url": ..., "duration": ...}).
 */
public class VoiceInfo {

    private static final String KEY_URL = "url";
    private static final String KEY_DURATION = "duration";

    private String url;
    private int duration;

    public VoiceInfo() {
    }

    public VoiceInfo(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }

    /**
     * Takes either the audio's address or a message content in JSON, from which both the address
     * and the duration are read.
     */
    public void setUrl(String value) {
        if (value != null && value.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(value);
                url = json.optString(KEY_URL, null);
                duration = json.optInt(KEY_DURATION, duration);
                return;
            } catch (JSONException e) {
                // Not JSON after all: it is the address itself.
            }
        }
        url = value;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_URL, url);
            json.put(KEY_DURATION, duration);
        } catch (JSONException e) {
            // put only fails for non-finite numbers, which an int cannot be.
        }
        return json;
    }
}
