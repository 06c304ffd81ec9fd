/*
 * Holds a student union's id, title, avatar and description for list cards. parseStudentUnion
 * fills these fields from JSON, and the setters allow later edits. It shares InfoBase with
 * MoreStudentUnionInfo, so a list card can hold either.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentUnionInfo extends InfoBase {

    private long stuUnionId;
    private String stuUnionTitle;
    private String stuUnionAvatar;
    private String stuUnionDesc;

    public String getStuUnionAvatar() {
        return stuUnionAvatar;
    }

    public String getStuUnionDesc() {
        return stuUnionDesc;
    }

    public long getStuUnionId() {
        return stuUnionId;
    }

    public String getStuUnionTitle() {
        return stuUnionTitle;
    }

    /**
     * An id of 0 marks the entry as empty, which is the state of a new instance and of one parsed
     * from JSON without stu_union_id.
     */
    public boolean isEmpty(){
        return stuUnionId == 0;
    }

    /**
     * Uses only opt accessors, so missing keys give 0 or an empty string instead of throwing,
     * despite the declared JSONException.
     */
    public void parseStudentUnion(JSONObject jsonObject) throws JSONException {
        stuUnionId = jsonObject.optLong("stu_union_id");
        stuUnionTitle = jsonObject.optString("title");
        stuUnionAvatar = jsonObject.optString("avatar");
        stuUnionDesc = jsonObject.optString("desc");

    }

    public void setStuUnionAvatar(String stuUnionAvatar) {
        this.stuUnionAvatar = stuUnionAvatar;
    }

    public void setStuUnionDesc(String stuUnionDesc) {
        this.stuUnionDesc = stuUnionDesc;
    }

    public void setStuUnionId(long stuUnionId) {
        this.stuUnionId = stuUnionId;
    }

    public void setStuUnionTitle(String stuUnionTitle) {
        this.stuUnionTitle = stuUnionTitle;
    }
}
