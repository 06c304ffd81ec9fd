package cn.obvalia.talk.ui.moments.model.studentunion;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class StuUnionSettingList {
    public ArrayList<StuUnionSetting> stuUnionSettings = new ArrayList<>();

    public StuUnionSettingList(JSONArray array) {
        // A null array leaves the list empty, never null. Entries keep the order of the array, and
        // entries that are not objects are skipped.
        if (array == null) return;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                stuUnionSettings.add(new StuUnionSetting(object));
            }
        }
    }
}
