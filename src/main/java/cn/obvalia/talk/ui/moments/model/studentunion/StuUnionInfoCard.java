/*
 * Parses one card of a student-union page: the shared type, title and route fields, plus a payload
 * object whose concrete class is picked from the type code.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import org.json.JSONArray;
import org.json.JSONObject;

public class StuUnionInfoCard {
    public int type;
    public  String title;
    public  String route;
    public  StuUnionInfoBase stuUnionInfo;

    public static final String INFO = "info";
    public static final String SETTINGS = "settings";

    public StuUnionInfoCard(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public void parse(JSONObject jsonObject) {
        type = jsonObject.optInt("type");
        title = jsonObject.optString("title");
        route = jsonObject.optString("route");
        JSONObject infoProp = jsonObject.optJSONObject(INFO);
        // 1 gives StuUnionInfo from info.stu_union, 2 and 3 give StuUnionChairmans from
        // info.members, 4 gives StuUnionMembers from info, 5 and 6 give StuUnionSettings from
        // info.settings, and 7 to 10 give a bare StuUnionInfoBase. Any other type leaves
        // stuUnionInfo unchanged, which is null on a new card. For example
        // {"type":5,"info":{"settings":[]}} yields a StuUnionSettings.
        switch (type){
            case 1:
                JSONObject stuObject = infoProp.optJSONObject("stu_union");
                stuUnionInfo = new StuUnionInfo(stuObject);
                break;
            case 4:
                stuUnionInfo = new StuUnionMembers(infoProp);
                break;
            case 5:
            case 6:
                JSONArray array = infoProp.optJSONArray(SETTINGS);
                stuUnionInfo = new StuUnionSettings(array);
                break;
            case 2:
            case 3:
                array = infoProp.optJSONArray("members");
                stuUnionInfo = new StuUnionChairmans(array);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                stuUnionInfo = new StuUnionInfoBase();
                break;
        }
    }
}
