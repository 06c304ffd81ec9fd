package cn.obvalia.talk.ui.moments.model.podcast

import androidx.annotation.Keep

/**
 * 播客广告
 **/
@Keep
data class PodcastAd(
    var picture: String?,
    var width: Int,
    var height: Int,
    var route: String?,
    var plan_id: Long
)
