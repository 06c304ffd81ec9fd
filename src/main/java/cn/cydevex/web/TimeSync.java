package cn.cydevex.web;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recorded media file on its way to a comment or a page: the local file (with the recorder's
 * error code) before the upload, the address the upload returned after it.
 *
 * The address may be set as a plain address or as the JSON an upload answers with
 * ({"url": ...}); getUrl, build and serialize all give the plain address.
 */
public class TimeSync {

    private static final String KEY_PATH = "path";
    private static final String KEY_ERROR_CODE = "errcode";
    private static final String KEY_URL = "url";

    private String path;
    private int errorCode;
    private String url;

    public TimeSync() {
    }

    /** A local recording and the recorder's error code (0 when it succeeded). */
    public TimeSync(String path, int errorCode) {
        this.path = path;
        this.errorCode = errorCode;
    }

    public String getPath() {
        return path;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The uploaded file's address: a plain address or an upload's JSON answer.
     *
     * @return this
     */
    public TimeSync parse(String value) {
        url = null;
        if (TextUtils.isEmpty(value)) {
            return this;
        }
        String text = value.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                url = json.optString(KEY_URL, null);
                return this;
            } catch (JSONException e) {
                // Not JSON after all: it is the address itself.
            }
        }
        url = text;
        return this;
    }

    public void setUrl(String value) {
        parse(value);
    }

    public void setPath(String value) {
        parse(value);
    }

    public void setData(String value) {
        parse(value);
    }

    public String getUrl() {
        return url;
    }

    public String build() {
        return url;
    }

    public String serialize() {
        return url;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (path != null) {
                json.put(KEY_PATH, path);
                json.put(KEY_ERROR_CODE, errorCode);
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
