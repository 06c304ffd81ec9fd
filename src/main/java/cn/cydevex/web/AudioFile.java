package cn.cydevex.web;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recorded audio file on its way to the server, passed around as JSON: the local path, the
 * duration in seconds and the file's MD5 before the upload; after it, also the address the upload
 * answered with ("url" of the upload's answer).
 */
class AudioFile {

    private static final String KEY_PATH = "path";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";

    private String path;
    private int duration;
    private String md5;
    private String url;

    AudioFile() {
    }

    AudioFile(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    AudioFile(String path, int duration, String md5) {
        this(path, duration);
        this.md5 = md5;
    }

    String getPath() {
        return path;
    }

    int getDuration() {
        return duration;
    }

    String getMd5() {
        return md5;
    }

    String getUrl() {
        return url;
    }

    /** Reads the fields from toJson's text; a text that is not JSON leaves them unset. */
    void load(String json) {
        try {
            read(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            // Nothing to read.
        }
    }

    private void read(JSONObject json) {
        path = json.optString(KEY_PATH, null);
        duration = json.optInt(KEY_DURATION, 0);
        md5 = json.optString(KEY_MD5, null);
        url = json.optString(KEY_URL, null);
    }

    /**
     * The file as uploaded: the local fields from fileJson (toJson's text) and the address from
     * the upload's answer.
     */
    void store(String fileJson, String uploadAnswer) {
        load(fileJson);
        try {
            String answered = new JSONObject(uploadAnswer).optString(KEY_URL, null);
            if (answered != null && answered.length() > 0) {
                url = answered;
            }
        } catch (JSONException | NullPointerException e) {
            // The answer carries no address.
        }
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_PATH, path);
            json.put(KEY_DURATION, duration);
            if (md5 != null) {
                json.put(KEY_MD5, md5);
            }
            if (url != null) {
                json.put(KEY_URL, url);
            }
        } catch (JSONException e) {
            // put only fails for non-finite numbers, which an int cannot be.
        }
        return json;
    }
}
