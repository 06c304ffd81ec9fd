/*
 * Holds one book's display data: name, cover, difficulty, tag, type and read count. Only
 * readStatus and introduction can change after construction.
 */
package com.obvalia.daltenix.pad

import androidx.annotation.Keep
import com.obvalia.daltenix.booklist.beans.EngBookDifficultInfo

@Keep
data class BookInfoPad(
    val bookName : String,
    val avatar : String,
    val bookId: Long,
    val difficultInfo: EngBookDifficultInfo,
    var readStatus: Int,
    val bookTag: Int,
    val readCount : Long? = 0L,
    var introduction: String? = null,
    val booktype: Int
)
