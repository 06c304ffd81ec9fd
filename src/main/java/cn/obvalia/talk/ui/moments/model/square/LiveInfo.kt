/*
 * Holds one entry's values in a mutable data class; every property has a default, so it can be
 * built empty and filled field by field.
 */
package cn.obvalia.talk.ui.moments.model.square

/**
 * As a data class, its equals, hashCode and copy cover every field, including playPosition and
 * pos.
 */
data class LiveInfo(
    var itemtype: Int = 0,
    var uid: Long = 0L,
    var lid: Long = 0L,
    var text: String? = null,
    var pictures: List<Picture>? = null,
    var ct: Long = 0L,
    var replycn: Long = 0L,
    var likecn: Long = 0L,
    var video: String? = null,
    var cover: String? = null,
    var ltype: Int = 0,
    var islike: Boolean = false,
    var isfollow: Boolean = false,
    var videolen: Int = 0,
    var activity: Int = 0,
    var cwidth: Int = 0,
    var cheight: Int = 0,
    var cover_tiny_video: String? = null,
    var prioritylevel: Int = 0,
    var slid: String? = null,
    var recommends: String? = null,
    var playPosition: Int = 0,
    var pos: Int = 0// 当前位置
)
