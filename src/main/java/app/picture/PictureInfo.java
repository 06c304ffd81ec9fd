/*
 * Describes one picture by tiny and origin URLs plus id, pid, audio URL, remark and a local flag.
 * It is built directly or from JSON and written back by toJson, and each URL is resolved into a
 * PictureSource through CacheManager.
 */
package app.picture;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureInfo implements Serializable {
    private long id;
    private long pid;
    private String tinyUrl;
    private String originUrl;
    private String audioUrl;
    private String remark;
    private boolean isLocal;

    /**
     * The constructors chain down to the four-argument one, which always sets id to 0 and audioUrl
     * to an empty string. Without an explicit flag a picture counts as local, so new PictureInfo()
     * is local with both URLs null.
     */
    public PictureInfo() {
        this(null, null);
    }

    public PictureInfo(String tinyUrl, String originUrl) {
        this(tinyUrl, originUrl, true);
    }

    public PictureInfo(String tinyUrl, String originUrl, boolean isLocal) {
        this(tinyUrl, originUrl, 0, isLocal);
    }

    public PictureInfo(String tinyUrl, String originUrl, long pid, boolean isLocal) {
        this.tinyUrl = tinyUrl;
        this.originUrl = originUrl;
        this.pid = pid;
        this.isLocal = isLocal;
        this.id = 0;
        this.audioUrl = "";
    }

    public PictureSource getOriginImage(Context context) {
        return CacheManager.getInstance().getPicture(context, RemotePicture.ImageType.kOrdinaryUri, originUrl);
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public PictureSource getTinyImage(Context context) {
        return CacheManager.getInstance().getPicture(context, RemotePicture.ImageType.kOrdinaryUri, tinyUrl);
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    /**
     * True only when neither URL has text and the picture is local. new PictureInfo() gives true,
     * while one parsed from {} gives false because is_local then defaults to false.
     */
    public boolean isEmptyPicture() {
        return TextUtils.isEmpty(tinyUrl)
                && TextUtils.isEmpty(originUrl)
                && isLocal;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * Null input returns null rather than this; absent string keys become empty strings, and
     * absent numbers become 0.
     */
    public PictureInfo parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        tinyUrl = jsonObject.optString("tiny");
        originUrl = jsonObject.optString("origin");
        isLocal = jsonObject.optBoolean("is_local", false);
        pid = jsonObject.optLong("pid");
        id = jsonObject.optLong("id");
        audioUrl = jsonObject.optString("audio");
        remark = jsonObject.optString("remark");
        jsonObject.optDouble("vsize", 0);

        return this;
    }

    /**
     * Unlike parse, this writes remark and audio only when they are non-empty, and it passes any
     * JSONException on to the caller.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tiny", tinyUrl);
        jsonObject.put("origin", originUrl);
        jsonObject.put("is_local", isLocal);
        jsonObject.put("pid", pid);
        jsonObject.put("id", id);
        if (!TextUtils.isEmpty(remark)) {
            jsonObject.put("remark", remark);
        }

        if (!TextUtils.isEmpty(audioUrl)) {
            jsonObject.put("audio", audioUrl);
        }

        return jsonObject;
    }
}
