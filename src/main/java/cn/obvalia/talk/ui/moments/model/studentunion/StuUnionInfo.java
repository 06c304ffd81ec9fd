/*
 * Card payload wrapping one StuUnion; a null object yields a StuUnion with default fields.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import org.json.JSONObject;

public class StuUnionInfo extends StuUnionInfoBase {
    public StuUnionInfo(JSONObject object) {
        stuUnion = new StuUnion(object);
    }

    public StuUnion stuUnion;
}
