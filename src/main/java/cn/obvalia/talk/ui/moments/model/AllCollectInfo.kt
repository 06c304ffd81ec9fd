/*
 * Holds a list of CollectInfo items together with a more flag and a Long offset.
 */
package cn.obvalia.talk.ui.moments.model

data class AllCollectInfo(
    val items: List<CollectInfo>,
    val more: Boolean,
    val offset: Long
)
