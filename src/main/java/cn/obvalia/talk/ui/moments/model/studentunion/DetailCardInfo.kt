/*
 * Holds one card: a type code, title, route and optional payload.
 */
package cn.obvalia.talk.ui.moments.model.studentunion

data class DetailCardInfo(
        var type: Int = 0,
        var title: String? = "",
        var route: String? = "",
        var info: DetailInfoBase? = null
)
