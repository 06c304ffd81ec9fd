/*
 * Holds one comment parsed from a JSON object: ids, creation time in seconds, text, optional
 * audio, region and attached pictures. parse fills the fields in place and returns the same
 * object, so a caller writes new Comment().parse(json). Author and replied-to user info are set
 * afterwards through the setters. Until then the getters build a placeholder UserInfo2 from the
 * stored ids.
 */
package comment.model;

import app.picture.PictureInfo;
import app.picture.UserInfo2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment implements Serializable {
    public enum ProductType {
        kUnKnown(0),
        kDalteNixProduct(1),
        kTopic(2),
        kParentSchool(3),
        kMiniCourse(4);
        private int value;

        ProductType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public RegionInfo region = new RegionInfo();
    private long uid;
    private long cid;
    private long replied;
    private long createTime;
    private String text;
    private String audio;
    private int audioLength;
    private UserInfo2 authorInfo;
    private UserInfo2 repliedInfo;
    private ArrayList<PictureInfo> images = new ArrayList<>();

    /**
     * Leaves the current list untouched when the array is null or empty. Otherwise it replaces the
     * list, and a bad element stops the loop, keeping the pictures parsed before it.
     */
    private void parseImages(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0)
            return;

        images.clear();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                PictureInfo markInfo = new PictureInfo();
                images.add(markInfo.parse(jsonArray.getJSONObject(i)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAudio() {
        return audio;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public long getCid() {
        return cid;
    }

    public long getCreateTime() {
        // ct is stored in seconds and this returns milliseconds, e.g. 1500 becomes 1500000.
        return createTime * 1000L;
    }

    public ArrayList<PictureInfo> getImages() {
        return images;
    }

    public UserInfo2 getAuthorInfo() {
        return (authorInfo == null) ? new UserInfo2(uid) : authorInfo;
    }

    public Comment parse(JSONObject jsonObject) {
        // Null input yields null rather than this, so callers must check the result. Missing keys
        // default to 0 or an empty string.
        if (null == jsonObject) {
            return null;
        }

        uid = jsonObject.optLong("uid");
        cid = jsonObject.optLong("cid");
        jsonObject.optLong("lid");
        replied = jsonObject.optLong("replied");
        createTime = jsonObject.optLong("ct");
        text = jsonObject.optString("text");

        audio = jsonObject.optString("audio");
        audioLength = jsonObject.optInt("audiolen");

        JSONObject regionObject = jsonObject.optJSONObject("regionInfo");
        // Without a regionInfo object the province keeps its previous value.
        if(regionObject != null) {
            region.province = regionObject.optString("province");
        }

        parseImages(jsonObject.optJSONArray("image"));

        return this;
    }

    public long getReplied() {
        return replied;
    }

    public UserInfo2 getRepliedInfo() {
        // Until setRepliedInfo is called, this builds a new placeholder from the replied id on
        // every call.
        return (repliedInfo == null) ? new UserInfo2(getReplied()) : repliedInfo;
    }

    public void setAuthorInfo(UserInfo2 userInfo) {
        authorInfo = userInfo;
    }

    public void setRepliedInfo(UserInfo2 userInfo) {
        repliedInfo = userInfo;
    }

    public String getText() {
        return text;
    }

    public long getUid() {
        return uid;
    }
}
