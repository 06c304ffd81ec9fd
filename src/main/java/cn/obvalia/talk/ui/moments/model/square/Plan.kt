/*
 * Holds one plan's display data; only playPosition has a default, so every other field must be
 * passed when constructing it.
 */
package cn.obvalia.talk.ui.moments.model.square

import androidx.annotation.Keep

@Keep
data class Plan(
        var avatar: String?,
        var cover: String?,
        var cover_height: Int,
        var cover_width: Int,
        var desc: String?,
        var duration: Int,
        var nickname: String?,
        var plan_id: Long,
        var route: String?,
        var title: String?,
        var video: String?,
        var playPosition: Int = 0,
        var pos: Int
)
