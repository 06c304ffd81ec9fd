/*
 * Carries one nullable Plan, defaulting to null, as a SquareCardInfoBase subtype.
 */
package cn.obvalia.talk.ui.moments.model.square

import androidx.annotation.Keep

@Keep
data class VideoAdInfo(
    var plan: Plan? = null
) : SquareCardInfoBase()
