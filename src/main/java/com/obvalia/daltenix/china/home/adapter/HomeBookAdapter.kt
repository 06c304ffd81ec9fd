/*
 * Shows a fixed grid of book covers inside a vlayout delegate, sized by the grid helper rather
 * than by the book list. The item count reserves every slot up front, and binding fills the first
 * books.size slots and hides the rest, so a short list leaves gone cells instead of a smaller
 * count. Each bound book is reported through onItemShow, and cover clicks are forwarded to
 * onItemClick.
 */
package com.obvalia.daltenix.china.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.china.base.model.DalteNixNew
import com.obvalia.daltenix.china.base.ui.BookView
import com.obvalia.utils.DisplayUtils

class HomeBookAdapter(private val context: Context, private val layoutHelper: GridLayoutHelper, private val itemViewType: Int, private val spanCount: Int, books: List<DalteNixNew>, private val onItemShow: (book: DalteNixNew) -> Unit, val onItemClick: (book: DalteNixNew) -> Unit) : com.alibaba.android.vlayout.DelegateAdapter.Adapter<HomeBookAdapter.BookViewHolder>() {
    var books = books

    class BookViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val bookView: BookView = itemView.findViewById(ViewIds.book)
    }

    init {
        DisplayUtils.dpToPx(15f, context)

    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.pb_china_home_item_book, parent, false)
        return BookViewHolder(view)
    }

    /**
     * The count does not depend on books: spanCount 2 with a helper span of 4 gives 8 slots
     * whichever list is set.
     */
    override fun getItemCount(): Int {
        return spanCount * layoutHelper.getSpanCount()
    }

    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    /**
     * With 8 slots and 5 books, positions 5 to 7 are set GONE; the VISIBLE branch must restore
     * visibility because a recycled holder may have been hidden earlier.
     */
    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        if (position >= books.size) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
            val book = books[position]
            holder.bookView.setBookCover(book.cover.tiny)
            holder.bookView.setBookHintConfig(BookView.BookHintConfig(book).apply {
                setVisible(false)
            })
            holder.bookView.setOnClickListener {
                onItemClick(book)
            }
            // Runs on every bind of a book position, so scrolling a cell back into view reports
            // the same book again.
            onItemShow(book)
        }
    }
}
