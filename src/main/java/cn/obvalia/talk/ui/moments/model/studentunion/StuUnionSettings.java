/*
 * Card payload wrapping a settings JSON array in a StuUnionSettingList, built for card types 5 and
 * 6.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import org.json.JSONArray;

public class StuUnionSettings extends StuUnionInfoBase{
    public StuUnionSettingList stuUnionSettingList;

    public StuUnionSettings(JSONArray array){
        stuUnionSettingList = new StuUnionSettingList(array);
    }
}
