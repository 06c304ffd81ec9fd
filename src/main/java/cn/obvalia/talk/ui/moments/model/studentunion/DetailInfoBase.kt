/*
 * Shared base for card payloads; JSON key feed_type maps to feedType.
 */
package cn.obvalia.talk.ui.moments.model.studentunion

import com.google.gson.annotations.SerializedName

open class DetailInfoBase(
        var type: Int = 0,
        var title: String? = "",
        var route: String? = "",
        @SerializedName("feed_type")
        var feedType: Long = 0
)
