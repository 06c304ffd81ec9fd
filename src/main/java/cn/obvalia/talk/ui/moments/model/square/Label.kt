/*
 * Describes one label with its id, timestamps, priority, text, route, description, images and
 * flags; numbers default to zero and strings to null.
 */
package cn.obvalia.talk.ui.moments.model.square

data class Label(
        var labelid: Long = 0,
        var ct: Long = 0,
        var ut: Long = 0,
        var priority: Long = 0,
        var labeltext: String? = null,
        var labelroute: String? = null,
        var labeldesc: String? = null,
        var likedeadline: Long = 0,
        var isactivity: Boolean = false,
        var image: String? = null,
        var imageroute: String? = null,
        var top: Int = 0,
        var icon: String? = null,
        var source: Int = 0
)
