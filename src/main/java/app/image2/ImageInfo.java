package app.image2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.obvalia.utils.toast.ToastManager;

import app.picture.CacheManager;
import app.picture.PictureSource;
import app.picture.RemotePicture;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageInfo implements Serializable {
    private TinyInfo tinyInfo;
    private OriginInfo originInfo;
    /**
     * Plain filesystem paths; they stay null after the no-argument constructor until fromJson
     * succeeds with data.
     */
    private String originPath;
    private String tinyPath;

    private static class TinyInfo implements Serializable {
        /**
         * Missing keys do not throw: optInt gives 0 and optString an empty string.
         */
        public static TinyInfo fromJson(JSONObject json) {
            TinyInfo info = new TinyInfo();
            info.height = json.optInt("h");
            info.width = json.optInt("w");
            info.md5 = json.optString("md5");
            info.url = json.optString("url");
            return info;
        }

        public String getMd5() {
            return md5;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public String getUrl() {
            return url;
        }

        private int width;
        private int height;
        private String md5;
        private String url;
    }

    private static class OriginInfo implements Serializable {
        public static OriginInfo fromJson(JSONObject json) {
            OriginInfo info = new OriginInfo();
            info.md5 = json.optString("md5");
            info.url = json.optString("url");
            return info;
        }

        public String getMd5() {
            return md5;
        }

        public String getUrl() {
            return url;
        }

        private String md5;
        private String url;
    }

    /**
     * Leaves every field of both parts null and both paths null; uploadImage builds one this way
     * and then calls fromJson.
     */
    public ImageInfo() {
        tinyInfo = new TinyInfo();
        originInfo = new OriginInfo();
    }

    public ImageInfo(String originPath, String tinyPath) {
        // A null or empty thumbnail path makes the origin file serve as its own thumbnail.
        if (tinyPath != null && !tinyPath.isEmpty()) {
            this.tinyPath = tinyPath;
        } else {
            this.tinyPath = originPath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixels are allocated; decodeFile returns null here but
        // fills outWidth and outHeight, which are -1 if the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.tinyPath, options);
        this.originPath = originPath;
        tinyInfo = new TinyInfo();
        tinyInfo.url = Uri.fromFile(new File(this.tinyPath)).toString();
        tinyInfo.md5 = "";
        tinyInfo.width = options.outWidth;
        tinyInfo.height = options.outHeight;

        originInfo = new OriginInfo();
        originInfo.url = Uri.fromFile(new File(this.originPath)).toString();
        originInfo.md5 = "";
    }

    /**
     * Mutates this instance and returns it. getJSONObject throws when a key is missing, and since
     * origin is parsed first, a missing tiny key leaves the new origin part set while the
     * thumbnail part and both paths keep their old values.
     */
    public ImageInfo fromJson(String data) {
        try {
            if (data != null) {
                JSONObject json = new JSONObject(data);
                originInfo = OriginInfo.fromJson(json.getJSONObject("origin"));
                tinyInfo = TinyInfo.fromJson(json.getJSONObject("tiny"));
                tinyPath = tinyInfo.getUrl().substring("file://".length());
                originPath = originInfo.getUrl().substring("file://".length());
            } else {
                originInfo = new OriginInfo();
                tinyInfo = new TinyInfo();
            }
        } catch (JSONException e) {
            ToastManager.showLong(e.getMessage());
        } catch (Throwable e2) {
            ToastManager.showLong(e2.toString());
        }
        return this;
    }

    /**
     * Returns null if building fails; a null url is not written, because JSONObject.put removes
     * the key when the value is null.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            JSONObject origin = new JSONObject();
            JSONObject tiny = new JSONObject();
            origin.put("url", originInfo.getUrl());
            origin.put("md5", originInfo.getMd5());
            json.put("origin", origin);

            tiny.put("md5", tinyInfo.getMd5());
            tiny.put("url", tinyInfo.getUrl());
            tiny.put("h", tinyInfo.getHeight());
            tiny.put("w", tinyInfo.getWidth());
            json.put("tiny", tiny);

            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public PictureSource load(Context context) {
        return CacheManager.getInstance().getPicture(context, RemotePicture.ImageType.kOrdinaryUri, originInfo.getUrl());
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getTinyUrl() {
        return tinyInfo.getUrl();
    }

    public int getTinyWidth() {
        return tinyInfo.getWidth();
    }

    public int getTinyHeight() {
        return tinyInfo.getHeight();
    }
}
