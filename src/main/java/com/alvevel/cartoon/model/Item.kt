/*
 * Groups nullable multimedia, route and tags; none has a default, so callers must pass all three.
 */
package com.alvevel.cartoon.model

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag

@Keep
data class Item(var multimedia: CartoonMultimedia?,
                var route: String?,
                var tags: List<CartoonTag>?)
