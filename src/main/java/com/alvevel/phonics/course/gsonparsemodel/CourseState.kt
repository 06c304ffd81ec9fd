/*
 * Maps each course state to the integer code stored in CourseItemModel.status.
 */
package com.alvevel.phonics.course.gsonparsemodel

enum class CourseState(val state: Int) {
    COURSE_NOT_OPEN(99),        // 不可报名不可进入
    COURSE_LOCKED(12),          // 不可报名可进入
    COURSE_CAN_VISIT(11),       // 可报名可进入
    COURSE_NEED_BUY(22),        // 可报名不可进入
}
