package cn.obvalia.talk.ui.moments.model.pgc

// PGC详情
data class PgcStudyInfo(
        val item: PgcStudyVideoInfo,
        val subtitles: List<SubtitleInfo>
)
