/*
 * Collects the cards of a student-union page from a JSON array, kept in array order, together with
 * a role value supplied by the caller.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StuUnionInfoAllBean {
    public List<StuUnionInfoCard> list = new ArrayList<>();

    public StuUnionInfoAllBean() {
    }

    public int getRole() {
        return mRole;
    }

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int mRole;

    /**
     * Appends without clearing, so calling parse again on the same instance duplicates cards; an
     * empty array adds nothing.
     */
    public void parse(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            StuUnionInfoCard infoCard = new StuUnionInfoCard(jsonObject);
            list.add(infoCard);
        }
    }

    public StuUnionInfoAllBean(JSONArray jsonArray, int role) {
        parse(jsonArray);
        mRole = role;
    }
}
