/*
 * User profile for a card; uid defaults to 0 and isFollow to false when not passed.
 */
package com.alvevel.cartoon.model.course

import androidx.annotation.Keep

@Keep
data class CartoonUser(
    var avatar: String?,
    var dynamic: String?,
    var lv_info: CourseLabel?,
    var pendant: String?,
    var name: String?,
    var uid: Long = 0,
    var isFollow: Boolean = false
)
