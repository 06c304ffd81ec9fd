/*
 * Open base for card payloads, whose display type and stag SquareAdInfo inherits.
 */
package cn.obvalia.talk.ui.moments.model.square

open class SquareCardInfoBase(
        var displayType: Int = 0,
        var stag: String? = ""
)
