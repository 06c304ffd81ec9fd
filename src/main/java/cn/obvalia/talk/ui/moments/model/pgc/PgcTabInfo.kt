package cn.obvalia.talk.ui.moments.model.pgc

/**
 * 文章类型标题
 * @param id        标题ID
 * @param name      标题
 */
data class PgcTabInfo(
        val id: Long = 0,
        val name: String = "",
        val desc: String = "",
        val flag: Long = -1
)
