/*
 * Shows a homepage section of HPDataEngPicBook: a title, a description, a cover that opens the
 * section route, a change-batch button and a five-column grid of its books. bindItem stores the
 * item in itemView.tag, and the exposure callbacks read it back from there, so a card reports
 * nothing until it has been bound. onExposureChanged turns the visible share of the card into two
 * reports: one for the first five books, and one for the books after them together with a
 * change-batch exposure. Each report runs only when itemView is an HPReportConstraintLayout, and
 * is skipped while its own flag in that layout's dataMap is set.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ad.exposure.Placement
import app.router2.Router

import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.adapter.BookListAdapter
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataChineseBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataEngPicBook
import com.alvevel.reading.app.homepage.holders.ExposureHolder
import com.alvevel.reading.app.homepage.holders.HPReportConstraintLayout
import com.alvevel.reading.app.homepage.holders.report.IdCollector
import com.alvevel.reading.app.homepage.ui.HPBookUpdateView

import app.util.DeviceUtils

/**
 * listener gets the bound item when the change-batch button is tapped; if it is null, a tap only
 * logs.
 */
class EngPicBookViewHolder(view: View, val listener: ExtraMultiTypeAdapter.ItemCallback<HPDataEngPicBook>?) :
    ExposureHolder<HPDataEngPicBook>(view) {
    /**
     * Public so the nested click listener can take its context for routing.
     */
    val rootView: View = view
    private val titleText = rootView.findViewById<TextView>(R.id.tv_chinese_album_title)
    private val descText = rootView.findViewById<TextView>(R.id.tv_chinese_album_desc)
    private val coverImage = rootView.findViewById<ImageView>(R.id.iv_chinese_ablum_right)
    private val bookList = rootView.findViewById<RecyclerView>(R.id.sl_chinese_ablum_list)
    private val updateView = rootView.findViewById<HPBookUpdateView>(R.id.update)

    /**
     * Logs the section click and opens route1, both in the block given to filterShowGuestDia; the
     * holder's context must be an Activity or the cast throws.
     */
    private class EngPicBookClickListener(
        private val book: HPDataEngPicBook,
        private val holder: EngPicBookViewHolder,
        book1: HPDataEngPicBook
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            filterShowGuestDia {
                HomepageTracker.logChineseBookSection(false)
                Router.instance().open(holder.rootView.context as Activity, book.route1)
            }
        }
    }

    /**
     * Each sub-report checks its own flag, so calling this after one half was already reported
     * sends only the other half.
     */
    private fun reportAllExposure() {
        if (itemView is HPReportConstraintLayout) {
            reportFirstFiveBooks()
            reportRestBooks()
        }
    }

    // dataMap key 1 marks the books after the first row as reported
    private fun reportRestBooks() {
        // get returns null before the first report, and the != true test treats that the same as
        // false.
        val isExposure: Boolean? = (itemView as? HPReportConstraintLayout)?.dataMap?.get(1L)
        if (itemView is HPReportConstraintLayout && isExposure != true) {
            (itemView.tag as? HPDataEngPicBook)?.apply {
                // rank is 1-based across the whole list, so the sixth book (index 5) is logged
                // with rank 6; the first five are left to reportFirstFiveBooks.
                books?.forEachIndexed { index, it ->
                    val rank = index+1
                    if (index >= 5) {
                        HomepageTracker.logEngOrAlbumBookButton(
                            it.route, HomePageType.HPTypeEngOrAlbumBook.value, it.bookId,
                            it.flagCover ?: "", 1, false, false, rank
                        )
                    }
                }
                // The change-batch exposure is logged with the item's times even when there are
                // five or fewer books and no book was logged above.
                HomepageTracker.logChangeBatchButton(times,false,true,null)
                (itemView as HPReportConstraintLayout).dataMap[1] = true
            }
        }
    }


    // dataMap key 0 marks the first row of five books as reported
    private fun reportFirstFiveBooks() {
        val isExposure: Boolean? = (itemView as? HPReportConstraintLayout)?.dataMap?.get(0L)
        if (itemView is HPReportConstraintLayout && isExposure != true) {
            (itemView.tag as? HPDataEngPicBook)?.books?.forEachIndexed { index, it ->
                val rank = index+1
                // Only indexes 0 to 4 are logged; with fewer than five books every book is logged
                // and the flag is still set.
                if (index < 5) {
                    HomepageTracker.logEngOrAlbumBookButton(
                        it.route, HomePageType.HPTypeEngOrAlbumBook.value, it.bookId,
                        it.flagCover ?: "", 1, false, false, rank
                    )
                }
            }
            (itemView as HPReportConstraintLayout).dataMap[0] = true
        }
    }

    /**
     * Example: TOP at 0.5 sends only the first row, while TOP at 0.9 or any ALL event sends both
     * halves. BOTTOM at 0.3 sends the rest. Ratios below the lower bound, and any other placement,
     * send nothing.
     */
    override fun onExposureChanged(ratio: Float, area: Placement) {
        when (area) {
            Placement.ALL -> {
                reportAllExposure()
            }
            Placement.TOP -> {
                if (ratio >= 0.4 && ratio < 0.8) {
                    reportFirstFiveBooks()
                }else if (ratio>=0.8){
                    reportAllExposure()
                }
            }
            Placement.BOTTOM -> {
                if (ratio >= 0.3 && ratio < 0.8) {
                    reportRestBooks()
                }else if (ratio>=0.8){
                    reportAllExposure()
                }
            }
            else -> {

            }
        }

    }

    override fun bindItem(book: HPDataEngPicBook?) {
        book?.apply {
            // Set before the listeners are attached, because the exposure reports read the item
            // from this tag.
            itemView.tag = book
            updateView.resizeViews()
            // A tap logs the batch change with the ids of the books shown now, then passes the
            // item to listener.
            updateView.setOnClickListener {
                filterShowGuestDia {
                    HomepageTracker.logChangeBatchButton(times,false,true,IdCollector.collect(book.books))
                    listener?.onItemClick(book)
                }
            }
            coverImage.setOnClickListener(EngPicBookClickListener(book, this@EngPicBookViewHolder, book))
            titleText.text = title1
            descText.text = desc1
            // With no books, the grid's adapter is cleared so no earlier section's books remain.
            if (book.books.isNullOrEmpty().not()) {
                // A new layout manager and adapter are made on each bind, so a recycled holder
                // always shows the current section's books.
                val layoutManager = GridLayoutManager(rootView.context, 5)
                val adapter = BookListAdapter(rootView.context, book.books, true)
                bookList.layoutManager = layoutManager
                bookList.adapter = adapter
                // Decorations stay on a recycled RecyclerView, so without this check each bind
                // would add another one and the gaps would grow.
                if (bookList.itemDecorationCount == 0) {
                    // five columns: spread the horizontal gap evenly, space rows after the first
                    bookList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            super.getItemOffsets(outRect, view, parent, state)
                            val decor = DeviceUtils.dpToPx(28f, itemView.context)
                            val column = DeviceUtils.dpToPx(10f, itemView.context)
                            val pos = parent.getChildAdapterPosition(view)
                            // Example with column = 30px: index 0 gets left 0 and right 24, index
                            // 1 gets 6 and 18, index 2 gets 12 and 12, index 3 gets 18 and 6, and
                            // index 4 gets 24 and 0. The right of one cell plus the left of the
                            // next always adds up to column, and here every cell loses 24px, so
                            // all five stay equal in width.
                            val index = pos % 5
                            outRect.left = column * index / 5
                            outRect.right = column - column * (index + 1) / 5
                            if (pos >= 5) {
                                outRect.top = decor
                            }
                        }
                    })
                }
            } else {
                bookList.adapter = null
            }

        }
    }
}
