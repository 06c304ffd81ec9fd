/*
 * Card model that groups several MediaItem entries under one tag; items defaults to null rather
 * than an empty list.
 */
package com.alvevel.cartoon.model.rec

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonTag
import com.alvevel.cartoon.model.CartoonCardInfoBase

@Keep
data class BestCardPadInfo(
    var items: List<MediaItem>? = null,
    var tag: CartoonTag?
) : CartoonCardInfoBase() {

}
