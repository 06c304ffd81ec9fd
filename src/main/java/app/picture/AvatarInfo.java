/*
 * Holds a user's avatar record (a uid, a pid, and origin and tiny image URLs), filled from a
 * UserInfo2 or from JSON, and turns either URL into a PictureSource through CacheManager as an
 * ordinary-URI picture.
 */
package app.picture;

import android.content.Context;

import org.json.JSONObject;

public class AvatarInfo {
    private long uid;
    private long pid;
    private String originUrl;
    private String tinyUrl;

    public AvatarInfo() {
        uid = 0;
    }

    /**
     * userInfo must be non-null; the pid is not carried over and stays 0.
     */
    public AvatarInfo(UserInfo2 userInfo) {
        uid = userInfo.id();
        originUrl = userInfo.originAvatarStr();
        tinyUrl = userInfo.avatarStr();
    }

    public PictureSource getOriginImage(Context context) {
        return CacheManager.getInstance().getPicture(context, RemotePicture.ImageType.kOrdinaryUri,
                originUrl);
    }

    public long getUid() {
        return uid;
    }

    /**
     * Returns null, not this, for a null object; absent keys leave uid and pid at 0 and both URLs
     * as empty strings, the defaults of optLong and optString.
     */
    public AvatarInfo parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        jsonObject.optLong("ct");
        uid = jsonObject.optLong("uid");
        pid = jsonObject.optLong("pid");
        originUrl = jsonObject.optString("origin");
        tinyUrl = jsonObject.optString("tiny");

        return this;
    }

    public long getPid() {
        return pid;
    }

    public PictureSource getTinyImage(Context context) {
        return CacheManager.getInstance().getPicture(context, RemotePicture.ImageType.kOrdinaryUri,
                tinyUrl);
    }
}
