/*
 * Pairs a nullable tag with a nullable route string; either may be null.
 */
package com.alvevel.cartoon.model.course

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonTag

@Keep
data class TagItem(
    var route: String?,
    var tag: CartoonTag?
)
