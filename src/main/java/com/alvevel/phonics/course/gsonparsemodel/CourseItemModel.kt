/*
 * Display model for one course card; isBuy is true only when buystatus is 1, and getUrl returns
 * the enter url.
 */
package com.alvevel.phonics.course.gsonparsemodel

import app.links.UrlProvider

data class CourseItemModel(
    var bookcover: String?,
    var enterurl: String?, var status: Int?, var buystatus: Int?
) : UrlProvider {
    var courseid: Long? = null
    var can_lock: Boolean? = null
    var name: String? = null
    var desc: String? = null

    val isBuy: Boolean
        get() = buystatus == 1

    override fun getUrl(): String? {
        return enterurl
    }
}
