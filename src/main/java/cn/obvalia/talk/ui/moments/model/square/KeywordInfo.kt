/*
 * Pairs a numeric label id, defaulting to zero, with its optional text.
 */
package cn.obvalia.talk.ui.moments.model.square

data class KeywordInfo(
        var labelid: Long = 0,
        var label: String? = null)
