package com.alvevel.reading.classroom.model.homework;

import org.json.JSONObject;

/**
 * The school and class a published (public) class belongs to, as the class list's extension
 * gives it per dialog id.
 */
public class ClassHomeworkInfo {

    private String schoolName;
    private String className;

    public String getSchoolName() {
        return schoolName;
    }

    public String getClassName() {
        return className;
    }

    /**
     * A null object changes nothing; missing keys read as "".
     */
    public void fillFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        schoolName = jsonObject.optString("schoolname");
        className = jsonObject.optString("classname");
    }
}
