/*
 * Holds a page of HomeItem sections, an optional recommend list and paging fields.
 */
package com.alvevel.cartoon.video.model

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonMultimedia

/**
 * Only preOffset is a var, so it alone can be reassigned after construction.
 */
@Keep
data class HomeEnt(
    val items: List<HomeItem>,
    val recommend: List<CartoonMultimedia>?,
    var preOffset: Int,
    val offset: Int,
    val more: Boolean
)
