/*
 * Media card payload holding text, a ct value, and live and user details read from JSON keys
 * live_info and user_info.
 */
package cn.obvalia.talk.ui.moments.model.studentunion

import com.google.gson.annotations.SerializedName

data class DetailMediaInfo(
        var content: String = "",
        var ct: Long = 0,
        @SerializedName("live_info")
        var liveInfo: LiveInfo? = null,

        @SerializedName("user_info")
        var userInfo: UserInfo? = null
) : DetailInfoBase()
