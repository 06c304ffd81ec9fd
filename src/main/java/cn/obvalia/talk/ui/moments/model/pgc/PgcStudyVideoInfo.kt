package cn.obvalia.talk.ui.moments.model.pgc

// PGC内容详情
data class PgcStudyVideoInfo(
        val coverUrl: String,
        val ct: Long,
        val duration: Long,
        val level: String,
        val name: String,
        val statistics: Any,
        val status: Long,
        val subtitleUrl: String,
        val ut: Long,
        val videoId: Long,
        val videoUrl: String,
        val pureVideo: String,
        // 是否收藏
        var isCollect: Boolean = false,
        var collectCnt:Long = 0,
        var shareCnt: Long =  0
)
