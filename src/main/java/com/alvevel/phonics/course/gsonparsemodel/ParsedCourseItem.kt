/*
 * Result of CourseBlock.toParsedCourseItem, holding one section's title, practise entry, course
 * cards and fallback display; it is open, so it can be subclassed.
 */
package com.alvevel.phonics.course.gsonparsemodel

import com.alvevel.phonics.course.view.CourseTitleModel

open class ParsedCourseItem {
    var name: String? = null
    var haspractise: Boolean? = null
    var practiseurl: String? = null
    var items: List<CourseItemModel>? = null //课程项
    var defaultDisplay: CourseBlock.DefaultDisplayBean? = null // 无数据的默认显示
    var courseTitleModel: CourseTitleModel? = null //课程模块头部
}
