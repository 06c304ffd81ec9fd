/*
 * Card payload wrapping a members array as a StuUnionMemberList; a null array gives an empty list.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import org.json.JSONArray;

public class StuUnionChairmans extends StuUnionInfoBase {
    public StuUnionMemberList stuUnionChairman;

    public StuUnionChairmans(JSONArray members) {
        stuUnionChairman = new StuUnionMemberList(members);
    }

}
