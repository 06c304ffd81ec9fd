/*
 * Pairs an integer display_type with an optional Info, which wraps a ThemeInfo.
 */
package cn.obvalia.talk.ui.moments.model.topic

import androidx.annotation.Keep

@Keep
data class ExternInfo(
    var display_type: Int = 0,
    var info: Info?
)
