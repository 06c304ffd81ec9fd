/*
 * Theme details with an optional Book list, where book_num is stored on its own and not counted
 * from books.
 */
package cn.obvalia.talk.ui.moments.model.topic

import androidx.annotation.Keep

@Keep
data class ThemeInfo(
    var book_num: Int = 0,
    var books: List<Book>?,
    var desc: String?,
    var difficulty: String?,
    var id: Long?,
    var name: String?,
    var route: String?
)
