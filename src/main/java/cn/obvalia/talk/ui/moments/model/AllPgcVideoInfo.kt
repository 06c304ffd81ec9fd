/*
 * Holds a list of PgcVideoInfo items together with a more flag and a Long offset.
 */
package cn.obvalia.talk.ui.moments.model

data class AllPgcVideoInfo(
    val items: List<PgcVideoInfo>,
    val more: Boolean,
    val offset: Long
)
