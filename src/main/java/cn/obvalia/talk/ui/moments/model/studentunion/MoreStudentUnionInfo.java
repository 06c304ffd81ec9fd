/*
 * Models a suggested student-union entry: the union's own details plus whether it has been applied
 * to. parseMoreStudentUnion fills it from one JSON object, and setApplyStatus updates it later.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreStudentUnionInfo extends InfoBase{
    private StudentUnionInfo studentUnionInfo;
    private int applyStatus;//是否申请过该班级 0 没申请过， 1 已申请过


    public int getApplyStatus() {
        return applyStatus;
    }

    public StudentUnionInfo getStudentUnionInfo() {
        return studentUnionInfo;
    }

    /**
     * The nested stu_union object is optional: when absent, studentUnionInfo keeps its previous
     * value, null on a new instance, and apply_status reads as 0 when missing.
     */
    public void parseMoreStudentUnion(JSONObject jsonArray) throws JSONException {
        JSONObject jsonObject = jsonArray.optJSONObject("stu_union");

        if (jsonObject != null) {
            studentUnionInfo = new StudentUnionInfo();
            studentUnionInfo.parseStudentUnion(jsonObject);
        }
        applyStatus = jsonArray.optInt("apply_status");
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setStudentUnionInfo(StudentUnionInfo studentUnionInfo) {
        this.studentUnionInfo = studentUnionInfo;
    }
}
