/*
 * Holds one group application record: its ask id, its update time, the group and the user. It
 * converts to and from JSON under the keys askid, ut, group and user, and the update time is kept
 * in seconds but reported in milliseconds.
 */
package app.message.group;

import app.picture.UserInfo2;
import app.chat.group.GroupInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupApplyItem implements Serializable {
    private long askId, updateTime;
    private UserInfo2 user;
    private GroupInfo groupInfo;

    public GroupInfo getGroup() {
        return this.groupInfo;
    }

    public long getAskId() {
        return this.askId;
    }

    /**
     * Missing numeric keys become 0 through optLong. The group and the user are always rebuilt,
     * even when their JSON objects are absent, and a possibly null object is handed to their
     * parsers. Returns this so calls can be chained.
     */
    public GroupApplyItem fromJson(JSONObject jsonObject) {
        this.askId = jsonObject.optLong("askid");
        this.updateTime = jsonObject.optLong("ut");
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.parseInfo(jsonObject.optJSONObject("group"));
        this.groupInfo = groupInfo;
        this.user = new UserInfo2().parse(jsonObject.optJSONObject("user"));
        return this;
    }

    /**
     * Expects the group and the user to be set, as they are after fromJson. A JSON error is
     * printed, and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("askid", this.askId);
            jsonObject.put("ut", this.updateTime);
            jsonObject.put("group", this.groupInfo.toJson());
            jsonObject.put("user", this.user.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public long getUpdateTimeMillis() {
        // Example: a ut of 5 yields 5000.
        return this.updateTime * 1000;
    }

    public UserInfo2 getUser() {
        return this.user;
    }
}
