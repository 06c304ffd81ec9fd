/*
 * Keeps lists of BookListItem in an ArrayMap keyed by a Long for the ViewModel's lifetime;
 * putCache overwrites any list stored under the same key, getCache returns null on a miss, and
 * onCleared empties the map.
 */
package com.obvalia.daltenix.listquery.viewmodel

import android.util.ArrayMap
import androidx.lifecycle.ViewModel
import com.obvalia.daltenix.booklist.ui.BookListItem

class BookCacheViewModel : ViewModel() {

    /**
     * 额外的缓存数据
     */
    private val bookCache: MutableMap<Long, List<BookListItem>> = ArrayMap()

    override fun onCleared() {
        bookCache.clear()
        super.onCleared()
    }

    fun getCache(key: Long): List<BookListItem>? {
        return bookCache[key]
    }

    fun putCache(key: Long, cache: List<BookListItem>) {
        bookCache[key] = cache
    }
}
