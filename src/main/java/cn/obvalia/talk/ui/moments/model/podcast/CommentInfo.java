/*
 * Holds one comment: its ids, author uid, like and reply counts, text, audio, fold type and IP
 * region. It can be filled field by field from a JSONObject through parse, with defaults for
 * missing keys. The @SerializedName annotations also map fold_type and regionInfo for Gson. The
 * users list and task info are never read from JSON here; only their setters assign them, and
 * getTaskInfo fulfils LevelTaskInfo.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import cn.obvalia.talk.ui.moments.model.LevelTaskInfo;
import cn.obvalia.talk.ui.moments.model.TaskInfo;

import com.alvevel.business.util.JsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

public class CommentInfo implements LevelTaskInfo {
    /**
     * 展开子评论
     */
    public static final int COMMENT_TYPE_UNFOLD = 0;

    /**
     * 取消预折叠动作
     */
    public static final int COMMENT_TYPE_CANCEL_FOLD = 1;

    /**
     * 自动预折叠
     */
    public static final int COMMENT_TYPE_AUTO_FOLD = 2;

    /**
     * 手动预折叠
     */
    public static final int COMMENT_TYPE_MANUAL_FOLD = 3;

    private long uid;

    private long ct;

    private boolean islikebyauthor;

    private boolean islike;

    private long replied;

    private long origincid;

    private long fathercid;

    private long cid;

    private int likecn;

    private int replycn;

    private long audiolen;

    private String text;

    private String audio;

    private List<UserInfo> users;

    /**
     * parse defaults this to 0 when the key is absent, which is the same value as
     * COMMENT_TYPE_UNFOLD.
     */
    @SerializedName("fold_type")
    private int foldType;

    private TaskInfo taskInfo;

    /**
     * This field is null whenever the JSON had no regionInfo object; getRegion covers that case.
     */
    @SerializedName("regionInfo")
    public IpRegionInfo regionInfo;

    public String getAudio() {
        return audio;
    }

    public long getAudiolen() {
        return audiolen;
    }

    public long getCid() {
        return cid;
    }

    public long getCt() {
        return ct;
    }

    public long getFathercid() {
        return fathercid;
    }

    public int getFoldType() {
        return foldType;
    }

    public int getLikecn() {
        return likecn;
    }

    public long getOrigincid() {
        return origincid;
    }

    /**
     * Never returns null: it yields 未知 when regionInfo is missing, and through
     * IpRegionInfo.getRegion also when the province is empty.
     */
    public String getRegion() {
        if (regionInfo != null) {
            return regionInfo.getRegion();
        } else {
            return "未知";
        }
    }

    public long getReplied() {
        return replied;
    }

    public int getReplycn() {
        return replycn;
    }

    public String getText() {
        return text;
    }

    public long getUid() {
        return uid;
    }

    public boolean isIslike() {
        return islike;
    }

    public boolean isIslikebyauthor() {
        return islikebyauthor;
    }

    /**
     * A null argument leaves every field untouched. Otherwise each listed field is overwritten,
     * and a missing key gives 0, false or an empty string, so parsing into a reused object resets
     * those fields. users and taskInfo are not touched.
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        uid = jsonObject.optLong("uid", 0);
        ct = jsonObject.optLong("ct", 0);
        islikebyauthor = jsonObject.optBoolean("islikebyauthor", false);
        islike = jsonObject.optBoolean("islike", false);
        replied = jsonObject.optLong("replied", 0);
        origincid = jsonObject.optLong("origincid", 0);
        fathercid = jsonObject.optLong("fathercid", 0);
        cid = jsonObject.optLong("cid", 0);
        likecn = jsonObject.optInt("likecn", 0);
        replycn = jsonObject.optInt("replycn", 0);
        // The empty-string fallbacks mean text and audio are not null after a successful parse,
        // even when the keys are absent.
        text = jsonObject.optString("text", "");
        audio = jsonObject.optString("audio", "");
        foldType = jsonObject.optInt("fold_type", 0);
        // optJSONObject returns null when the key is missing or is not an object, and then any
        // earlier regionInfo stays in place. Otherwise the object is turned back into a string and
        // handed to JsonUtil.fromJson to build an IpRegionInfo.
        JSONObject regionObj = jsonObject.optJSONObject("regionInfo");
        if (regionObj != null) {
            regionInfo = JsonUtil.fromJson(regionObj.toString(), IpRegionInfo.class);
        }
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }

    @Override
    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
