/*
 * Groups a list of PgcVideoInfo items with a more flag and an offset.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class AllPgcVideoInfo(
    val items: List<PgcVideoInfo>,
    val more: Boolean,
    val offset: Long
)
