/*
 * Plain holder for one member's uid, role and avatar, filled by StuUnionMemberList.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

public class StuUnionMember {
    public long uid;
    public int role;
    public String avatar;
}
