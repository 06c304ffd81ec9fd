/*
 * Holds an ad URL, extension entries and share settings; finalSharedUrl and channel stay mutable
 * after construction.
 */
package cn.obvalia.talk.ui.moments.model

data class PgcInfoBaseConfig(
    val adUrl: String,
    val extendList: MutableList<PgcConfigInfoExtend>,
    val videoSharedUrl: String = "https://test.share.example/daltenix/picture/share/pgc-video.html",
    var finalSharedUrl: String? = "",
    var channel: Int? = 0
)
