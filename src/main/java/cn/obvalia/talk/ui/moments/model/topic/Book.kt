/*
 * A Book is listed by ThemeInfo, and @Keep stops code shrinking from removing or renaming it.
 */
package cn.obvalia.talk.ui.moments.model.topic

import androidx.annotation.Keep

@Keep
data class Book(
    var cover: String?,
    var h: Int = 0,
    var name: String?,
    var w: Int = 0
)
