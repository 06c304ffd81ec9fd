/*
 * Bundles a study video's details with its list of subtitle entries.
 */
package cn.obvalia.talk.ui.moments.model

data class PgcStudyInfo(
    val item: PgcStudyVideoInfo,
    val subtitles: List<SubtitleInfo>
)
