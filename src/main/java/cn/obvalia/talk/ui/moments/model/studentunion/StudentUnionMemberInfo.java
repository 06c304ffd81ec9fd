/*
 * Parses one member row of a student-union member list: the user fields under info.user_info and
 * the integer action codes under info.action. StudentUnionMemberInfoList creates one row per
 * response item.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentUnionMemberInfo {
    private long uid;
    private long role;
    private String avatar;
    private String name;
    private List<Integer> action;

    public StudentUnionMemberInfo() {
        // The list starts empty and parse appends to it, so parsing the same instance twice
        // repeats the actions.
        action = new ArrayList<>();
    }

    public List<Integer> getAction() {
        return action;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public long getRole() {
        return role;
    }

    public long getUid() {
        return uid;
    }

    public void parse(JSONObject jsonObject) throws JSONException{
        // A missing info or user_info object is replaced with an empty one, so each field falls
        // back to 0 or an empty string instead of failing.
        JSONObject info = jsonObject.optJSONObject("info");
        if (info == null) info = new JSONObject();
        JSONObject userObject = info.optJSONObject("user_info");
        if (userObject == null) userObject = new JSONObject();
        uid = userObject.optLong("uid", 0);
        role = userObject.optLong("role", 0);
        avatar = userObject.optString("avatar", "");
        name = userObject.optString("nickname", "");
        JSONArray actionArray = info.optJSONArray("action");
        if (actionArray != null) {
            for (int i = 0; i < actionArray.length(); i++) {
                // getInt throws JSONException for an element that cannot be read as an int, which
                // ends the loop with the earlier entries already added.
                action.add(actionArray.getInt(i));
            }
        }
    }

    public void setAction(List<Integer> action) {
        // Replaces the list object itself; getAction hands out that same list, so edits made
        // through it show up here.
        this.action = action;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(long role) {
        this.role = role;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
