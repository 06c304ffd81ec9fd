/*
 * Immutable data classes model one page of a book list: the bean wraps Ent, which holds the items
 * and paging state. Every property has a default, so each class builds with no arguments.
 */
package com.obvalia.daltenix.booklist.beans.net

/**
 * 英语绘本获取书籍列表返回的bean
 */
data class EngNetBigGetBooksEntBean(val ent: Ent = Ent()) {
    /**
     * An empty Ent has more set to true and offset 0, so it reads as the start of a list with
     * further pages.
     */
    data class Ent(
        val items: List<Item> = emptyList(),
        val more: Boolean = true,
        val offset: Int = 0) {
        data class Item(
            val bookid: Long = 0,
            val commoninfo: EngNetCommonInfo = EngNetCommonInfo(),
            val cover: Cover = Cover(),
            val difficulty: Int = 0,
            val isvip: Boolean = false,
            val readbubble: Boolean = false,
            val recordbubble: Boolean = false,
            val title: String = "",
            val vipbubble: Boolean = false,
            val paytype: Int = 2,
            val booktype: Int = 0) {
            data class Cover(
                val h: Int = 0,
                val origin: String = "",
                val tiny: String = "",
                val w: Int = 0)
        }
    }
}
