/*
 * Holds one page of feed cards with paging position values and a more flag.
 */
package cn.obvalia.talk.ui.moments.model.square

/**
 * items defaults to null, so callers must handle a missing list as well as an empty one.
 */
data class SquareFeedList(
        var page: Long = 0L,
        var offset: Long = 0L,
        var more: Boolean = false,
        var items: MutableList<SquareCard>? = null

)
