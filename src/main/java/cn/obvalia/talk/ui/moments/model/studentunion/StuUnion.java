/*
 * Holds one student union's header data, parsed from JSON either by the one-argument constructor
 * or by calling parse on an empty instance.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import cn.obvalia.talk.ui.moments.honor.studentunion.detail.DateFormatter;

import org.json.JSONObject;

public class StuUnion {
    public long stuUnionId;
    public long stuUnionNo;
    public long dialogId;
    public String title;
    public String avatar;
    public String desc;
    public String ct;
    public void parse(JSONObject jsonObject) {
        // A null object leaves every field at its default, so the JSON constructor does not fail
        // on null input.
        if (jsonObject == null) return;
        stuUnionId = jsonObject.optLong("stu_union_id");
        stuUnionNo = jsonObject.optLong("stu_union_no");
        dialogId = jsonObject.optLong("dialog_id");
        title = jsonObject.optString("title");
        avatar = jsonObject.optString("avatar");
        desc = jsonObject.optString("desc");
        // ct arrives as an integer, 0 when absent, and only the string returned by
        // DateFormatter.formatDate is kept, not the raw number.
        int ci = jsonObject.optInt("ct");
        ct = DateFormatter.formatDate(ci);
    }

    public StuUnion() {
    }

    public StuUnion(JSONObject jsonObject) {
        parse(jsonObject);
    }
}
