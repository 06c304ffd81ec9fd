/*
 * Empty common supertype that lets a list card hold either StudentUnionInfo or
 * MoreStudentUnionInfo.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

public class InfoBase {
}
