/*
 * A page of cards: items may be null, offset starts at zero and more at false.
 */
package cn.obvalia.talk.ui.moments.model.studentunion

data class DetailListInfo(
        var items: List<DetailCardInfo>? = null,
        var offset: Long = 0,
        var more: Boolean = false
)
