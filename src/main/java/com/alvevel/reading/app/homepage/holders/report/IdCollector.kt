package com.alvevel.reading.app.homepage.holders.report

import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean

/**
 * Collects the ids a report carries for a batch of books.
 */
object IdCollector {

    /**
     * The book ids of the given books, in the order of the list.
     */
    @JvmStatic
    fun collect(books: List<HPDalteNixBean>): List<Long> {
        val ids = ArrayList<Long>(books.size)
        for (book in books) {
            ids.add(book.bookId)
        }
        return ids
    }
}
