/*
 * Parses one card of the student-union list: type, title and route, plus an InfoBase payload whose
 * class depends on the type. StudentUnionListInfo builds one card per response item and later
 * reads the payload back through getInfoBase.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentUnionListCard {
    private int type;
    private String route;
    private String title;

    private InfoBase infoBase;

    public InfoBase getInfoBase() {
        return infoBase;
    }

    public String getRoute() {
        return route;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void parse(JSONObject jsonObject) throws JSONException {
        type = jsonObject.optInt("type");
        title = jsonObject.optString("title");
        route = jsonObject.optString("route");
        JSONObject jsonArray = jsonObject.optJSONObject("info");
        JSONObject teach_course_info;
        // Only types 2 and 4 set a payload; any other type leaves infoBase unchanged, null on a
        // new card, so callers must check for null and the concrete class.
        switch (type) {
            // 学生团的信息
            case 2:
                // Type 2 always stores a StudentUnionInfo, even when info or stu_union is missing;
                // such an entry has id 0, so isEmpty returns true.
                teach_course_info = jsonArray != null ? jsonArray.optJSONObject("stu_union") : null;
                StudentUnionInfo studentUnionInfo = new StudentUnionInfo();
                if (teach_course_info != null) {
                    studentUnionInfo.parseStudentUnion(teach_course_info);
                }
                this.infoBase = studentUnionInfo;
                break;
            // 更多学生团
            case 4:
                // Type 4 always stores a MoreStudentUnionInfo but parses it only when info is
                // present, otherwise leaving applyStatus 0 and no union details.
                MoreStudentUnionInfo moreStudentUnionInfo = new MoreStudentUnionInfo();
                if (jsonArray != null) {
                    moreStudentUnionInfo.parseMoreStudentUnion(jsonArray);
                }
                this.infoBase = moreStudentUnionInfo;
                break;
        }
    }

    public void setInfoBase(InfoBase infoBase) {
        this.infoBase = infoBase;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
