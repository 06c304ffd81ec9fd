/*
 * Holds a course URL and its ad id, plus an isUsed flag that CourseQueue sets the first time it
 * returns this item while another waits behind it.
 */
package com.alvevel.reading.app.guest.web.course

data class CourseItem(
    val courseUrl: String,
    val adId: Long,
    var isUsed: Boolean = false,
) {

    override fun toString(): String {
        return "course url $courseUrl is use: $isUsed ad id is: $adId"
    }
}
