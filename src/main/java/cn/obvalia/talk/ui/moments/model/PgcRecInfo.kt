package cn.obvalia.talk.ui.moments.model

/**
 * 推荐数据
 */
data class PgcRecInfo(
    var url: String,
    var title: String,
)
