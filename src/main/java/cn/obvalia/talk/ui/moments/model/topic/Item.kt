/*
 * Named link entry where only display_type has a default, so callers must pass name and url.
 */
package cn.obvalia.talk.ui.moments.model.topic

import androidx.annotation.Keep

@Keep
data class Item(
    var display_type: Int = 0,
    var name: String?,
    var url: String?
)
