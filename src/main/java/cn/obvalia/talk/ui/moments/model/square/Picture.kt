/*
 * Holds four nullable picture strings, all null unless set.
 */
package cn.obvalia.talk.ui.moments.model.square

data class Picture(
        var tiny: String? = null,
        var origin: String? = null,
        var uptiny: String? = null,
        var uporigin: String? = null
)
