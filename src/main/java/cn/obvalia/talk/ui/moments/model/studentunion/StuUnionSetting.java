/*
 * Holds one settings row read from a JSON object; absent keys give 0, empty strings or false.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import org.json.JSONObject;

public class StuUnionSetting {

    public int type;
    public  String desc;
    public  String title;
    public  String path;
    public Boolean isOpen;

    public StuUnionSetting(JSONObject member){
        type = member.optInt("type");
        desc = member.optString("desc");
        title = member.optString("title");
        // isOpen is a boxed Boolean but is always assigned here, so it is never null after
        // construction.
        isOpen = member.optBoolean("is_open");
        path = member.optString("path");
    }



}
