/*
 * Card payload for the member section: a preview member list, a total count and a view permission
 * flag, all read from one info object.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import org.json.JSONArray;
import org.json.JSONObject;

public class StuUnionMembers extends StuUnionInfoBase{

    // 是否能查看班级的所有成员
    public boolean mCanViewMembers = false;

    public StuUnionMembers(JSONObject jsonObject) {
        JSONArray members = jsonObject.optJSONArray("members");
        stuUnionMemberList = new StuUnionMemberList(members);
        // member_count is read separately from the members array, so nothing here makes it equal
        // stuUnionMemberList's size.
        memberCount = jsonObject.optInt("member_count");
        mCanViewMembers = jsonObject.optBoolean("can_view_members", false);

    }
    public int memberCount;
    public StuUnionMemberList stuUnionMemberList;
}
