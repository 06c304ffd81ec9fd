/*
 * Converts a JSON array of member objects into StuUnionMember instances, one per element, in array
 * order.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StuUnionMemberList {
    public ArrayList<StuUnionMember> members = new ArrayList<>();
    public StuUnionMemberList(JSONArray array){
        // A null array leaves members empty instead of failing, which keeps StuUnionChairmans and
        // StuUnionMembers usable when their members key is absent.
        if (array == null) return;
        for (int i = 0; i < array.length(); i++) {
            StuUnionMember member = new StuUnionMember();
            JSONObject object = array.optJSONObject(i);
            // Missing keys give 0 or an empty string.
            member.uid = object.optLong("uid");
            member.role = object.optInt("role");
            member.avatar = object.optString("avatar");
            members.add(member);
        }
    }
}
