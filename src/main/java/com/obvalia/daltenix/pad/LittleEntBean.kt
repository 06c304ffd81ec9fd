/*
 * Nested data classes model a result: an entry holding a list of books, one descriptive item, a
 * more flag and an offset. Every property has a default, so any level can be built with no
 * arguments and falls back to zero, false, an empty string or an empty list. The @Keep annotations
 * stop shrinking tools from removing or renaming these classes.
 */
package com.obvalia.daltenix.pad

import androidx.annotation.Keep
import com.obvalia.daltenix.booklist.beans.net.EngNetCommonInfo

@Keep
data class LittleEntBean(
    val ent: Ent = Ent()
) {
    @Keep
    data class Ent(
        val books: List<Book> = emptyList(),
        val item: Item = Item(),
        val more: Boolean = false,
        val offset: Int = 0
    ) {
        /**
         * Unlike the other numeric defaults, paytype defaults to 2, so a Book created without it
         * reads 2 rather than 0.
         */
        @Keep
        data class Book(
            val bookid: Long = 0,
            val commoninfo: EngNetCommonInfo = EngNetCommonInfo(),
            val cover: Cover = Cover(),
            val difficulty: Int = 0,
            val introduction: String = "",
            val isvip: Boolean = false,
            val playcount: Long = 0,
            val readbubble: Boolean = false,
            val recordbubble: Boolean = false,
            val title: String = "",
            val vipbubble: Boolean = false,
            val paytype: Int = 2,
            val booktype: Int = 0
        ) {
            @Keep
            data class Cover(
                val h: Int = 0,
                val origin: String = "",
                val tiny: String = "",
                val w: Int = 0
            )
        }

        /**
         * Item.difficulty is a String while Book.difficulty is an Int, so comparing the two needs
         * a conversion first.
         */
        @Keep
        data class Item(
            val descbanner: String = "",
            val difficulty: String = "",
            val id: Long = 0,
            val name: String = "",
            val total: Long = 0,
            val zhdesc: String = ""
        )
    }
}
