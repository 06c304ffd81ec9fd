/*
 * Empty common supertype for StuUnionInfoCard payloads; callers check the concrete class to read
 * data.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

public class StuUnionInfoBase {
}
