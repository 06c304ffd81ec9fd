/*
 * Immutable nested data classes for one entry holding a book list, an item, a flag and an offset.
 * Every property has a default, so each level can be built with no arguments.
 */
package com.obvalia.daltenix.booklist.beans.net

data class EngNetLittleEntBean(val ent: Ent = Ent()) {

    data class Ent(
        val books: List<Book> = listOf(),
        val item: Item = Item(),
        val more: Boolean = false,
        val offset: Int = 0
    ) {

        /**
         * paytype defaults to 2, unlike this class's other numeric fields, which default to zero.
         */
        data class Book(
            val bookid: Long = 0L,
            val commoninfo: EngNetCommonInfo = EngNetCommonInfo(),
            val cover: Cover = Cover(),
            val difficulty: Int = 0,
            val introduction: String = "",
            val isvip: Boolean = false,
            val playcount: Long = 0L,
            val readbubble: Boolean = false,
            val recordbubble: Boolean = false,
            val title: String = "",
            val vipbubble: Boolean = false,
            val paytype: Int = 2,
            val booktype: Int = 0
        ) {

            data class Cover(
                val h: Int = 0,
                val origin: String = "",
                val tiny: String = "",
                val w: Int = 0
            )
        }

        /**
         * difficulty is a String here but an Int in Book, so the two are not directly comparable.
         */
        data class Item(
            val descbanner: String = "",
            val difficulty: String = "",
            val id: Long = 0L,
            val name: String = "",
            val total: Long = 0L,
            val zhdesc: String = ""
        )
    }
}
