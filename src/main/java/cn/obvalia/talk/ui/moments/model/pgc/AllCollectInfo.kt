/*
 * Groups a list of CollectInfo items with a more flag and an offset.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class AllCollectInfo(
    val items: List<CollectInfo>,
    val more: Boolean,
    val offset: Long
)
