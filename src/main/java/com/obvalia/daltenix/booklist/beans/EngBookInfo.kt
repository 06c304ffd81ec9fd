/*
 * Describes one book as a BookListItem, with mutable readStatus and introduction.
 */
package com.obvalia.daltenix.booklist.beans

import com.obvalia.daltenix.booklist.ui.BookListItem

data class EngBookInfo(
    val bookName: String,
    val avatar: String,
    val bookId: Long,
    val difficultInfo: EngBookDifficultInfo,
    var readStatus: Int, //阅读状态
    val bookTag: Int, //书籍标签
    val readCount: Long? = 0,
    var introduction: String? = null,
    val booktype: Int = 0
): BookListItem {
    /**
     * Equality uses bookId only, so two entries sharing an id match even if readStatus differs;
     * hashCode below agrees.
     */
    override fun equals(other: Any?): Boolean {
        return other is EngBookInfo && other.bookId == bookId
    }

    override fun hashCode(): Int {
        return bookId.hashCode()
    }
}
