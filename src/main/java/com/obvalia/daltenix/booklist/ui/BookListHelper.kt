/*
 * Builds the RecyclerView adapter and layout manager for one shared list of book rows, and the
 * card type picks the mode for both. A card type of 101 gives a grid with big-album holders, where
 * EngBookName rows fill a whole row. Any other value gives a plain vertical list with linear
 * holders. Both methods read the same dataSource, so the span lookup indexes the very list the
 * adapter shows. EngBookName rows use the loading-more holder in either mode.
 */
package com.obvalia.daltenix.booklist.ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvalia.daltenix.booklist.beans.EngBookInfo
import com.obvalia.daltenix.booklist.beans.EngBookName
import com.obvalia.daltenix.booklist.ui.holder.BigAlbumHolderFactory
import com.obvalia.daltenix.booklist.ui.holder.LinearHolderFactory
import com.obvalia.daltenix.booklist.ui.holder.LoadingMoreViewFactory
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter

class BookListHelper(private val dataSource: List<BookListItem>) {
    fun createMultiTypeAdapter(mCardType: Int): MultiTypeAdapter<BookListItem> {
        val adapter = MultiTypeAdapter<BookListItem>()
        adapter.setItems(dataSource)
        // 101 is the grid card type; createLayoutManager tests the same value, so both methods
        // must be called with the same mCardType to match holders to layout.
        if (101 == mCardType) {
            adapter.registerType(EngBookInfo::class.java, BigAlbumHolderFactory())
            adapter.registerType(EngBookName::class.java, LoadingMoreViewFactory())
        } else {
            adapter.registerType(EngBookInfo::class.java, LinearHolderFactory())
            adapter.registerType(EngBookName::class.java, LoadingMoreViewFactory())
        }
        return adapter
    }

    fun createLayoutManager(
        mCardType: Int,
        spanSize: Int = 3,
        context: Context
    ): LinearLayoutManager {
        // Declared as LinearLayoutManager because GridLayoutManager extends it, so either branch
        // fits the return type.
        val layoutManager: LinearLayoutManager
        if (101 == mCardType) {
            layoutManager = GridLayoutManager(
                context,
                spanSize
            )
            // EngBookName rows take the whole row, everything else a single span
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With the default spanSize of 3, an EngBookName row gets 3 spans (a full row)
                    // and each EngBookInfo gets 1, so three books sit side by side.
                    return if (dataSource[position] is EngBookName) {
                        spanSize
                    } else {
                        1
                    }
                }
            }
        } else {
            layoutManager = LinearLayoutManager(context)
        }
        return layoutManager
    }
}
