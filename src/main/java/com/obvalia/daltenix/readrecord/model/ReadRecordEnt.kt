/*
 * Holds one page of reading records: the book items, whether more pages exist, and the offset for
 * the next page.
 */
package com.obvalia.daltenix.readrecord.model

import androidx.annotation.Keep
import com.obvalia.daltenix.newpicturebook.model.BookInfo
import java.util.ArrayList

@Keep
data class ReadRecordEnt(
    var items: ArrayList<BookInfo>?,
    var more: Boolean,
    var offset: Long
)
