/*
 * Groups a list of DubInfo items with a more flag and an offset.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class AllDubInfo(
    val items: List<DubInfo>,
    val more: Boolean,
    val offset: Long
)
