/*
 * Holds at most two courses: a current one and one waiting next. enqueue fills current first,
 * ignores a repeat of current's URL, and otherwise overwrites next. takeCurrent promotes next only
 * after current has already been handed out once while next was waiting.
 */
package com.alvevel.reading.app.guest.web.course

import com.alvevel.reading.app.homev2.main.CourseGuidePopup

class CourseQueue {
    private var current: CourseItem? = null
    private var next: CourseItem? = null

    fun enqueue(course: String, adId: Long) {
        val courseUrl = if (course.contains("?") &&
            CourseGuidePopup.shouldShowGuide()
        ) {
            "$course&show_guide=1"
        } else {
            course
        }

        when {
            current == null -> current = CourseItem(courseUrl, adId)
            // The comparison uses the URL after the suffix step, so the same course enqueued
            // before and after the guide is marked shown counts as different.
            current != null && courseUrl == current!!.courseUrl -> {
                // Same course as the current one, nothing to queue.
            }

            else -> next = CourseItem(courseUrl, adId)
        }
    }

    fun takeCurrent(): CourseItem? {
        // Example: with current A and next B, the first call marks A used and returns A. The
        // second call returns B and clears next. With only A, A is returned every time and is
        // never marked used.
        return if (current != null && next == null) {
            current
        } else if (current != null && next != null) {
            if (current!!.isUsed) {
                current = next
                next = null
                current
            } else {
                current!!.isUsed = true
                current
            }
        } else {
            null
        }
    }

    override fun toString(): String {
        return "font is $current back is $next"
    }
}
