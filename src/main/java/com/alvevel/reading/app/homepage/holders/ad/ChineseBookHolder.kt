/*
 * Binds a section of Chinese books into a five-column grid with a title, a description, a
 * change-batch view and an arrow that opens the section route, and logs which books were shown.
 * bindItem stores the data in itemView.tag, and the exposure callbacks later read it back from
 * there, so a bind must happen before anything can be logged. Logging is split into two halves,
 * the first row and the overflow books plus the change-batch control. Each half is guarded by its
 * own flag in the HPReportConstraintLayout's dataMap, under keys 0L and 1L. Both click handlers
 * run their work inside filterShowGuestDia.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.adapter.BookListAdapter
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataChineseBook
import com.alvevel.reading.app.homepage.holders.ExposureHolder
import com.alvevel.reading.app.homepage.holders.HPReportConstraintLayout
import com.alvevel.reading.app.homepage.ui.HPBookUpdateView
import ad.exposure.Placement
import app.util.DeviceUtils
import app.router2.Router

class ChineseBookHolder(
    val rootView: View,
    val listener: ExtraMultiTypeAdapter.ItemCallback<HPDataChineseBook>?
) : ExposureHolder<HPDataChineseBook>(rootView) {
    private val titleView = rootView.findViewById<TextView>(R.id.tv_chinese_album_title)
    private val descView = rootView.findViewById<TextView>(R.id.tv_chinese_album_desc)
    private val arrowView = rootView.findViewById<ImageView>(R.id.iv_chinese_ablum_right)
    private val bookList = rootView.findViewById<RecyclerView>(R.id.sl_chinese_ablum_list)
    private val updateView = rootView.findViewById<HPBookUpdateView>(R.id.update_view)

    /**
     * The ratio bands differ by placement. For TOP, a ratio under 0.4 logs nothing, 0.4 up to 0.8
     * logs the first row only, and 0.8 or more logs both halves; for example, 0.5 at TOP calls
     * reportFirstBooks. BOTTOM uses 0.3 and 0.8 the same way, but its middle band logs the
     * overflow books. ALL logs both halves at once.
     */
    override fun onExposureChanged(ratio: Float, area: Placement) {
        when (area) {
            Placement.ALL -> {
                reportAll()
            }
            Placement.TOP -> {
                when {
                    ratio < 0.4 -> {
                    }
                    ratio < 0.8 -> {
                        reportFirstBooks()
                    }
                    ratio >= 0.8 -> {
                        reportAll()
                    }
                }
            }
            Placement.BOTTOM -> {
                when {
                    ratio < 0.3 -> {
                    }
                    ratio < 0.8 -> {
                        reportOverflowBooks()
                    }
                    ratio >= 0.8 -> {
                        reportAll()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Each half still checks its own flag, so if one half was logged earlier, only the other is
     * logged now.
     */
    private fun reportAll() {
        if (itemView is HPReportConstraintLayout) {
            reportFirstBooks()
            reportOverflowBooks()
        }
    }

    // Reports the books after the first row (index 5 and later) once per layout
    private fun reportOverflowBooks() {
        (itemView as? HPReportConstraintLayout)?.let { layout ->
            if (layout.dataMap[1L] != true) {
                // If the tag is missing or holds another type, nothing is logged and flag 1L stays
                // unset, so a later exposure can try again.
                layout.tag?.let { it as? HPDataChineseBook }?.let { data ->
                    data.books.forEachIndexed { index, bean ->
                        if (index >= 5) {
                            bean.run {
                                // Positions are 1-based, so the book at index 5 is logged as
                                // position 6; a null flagCover is replaced by an empty string.
                                HomepageTracker.logChineseSmallBookButton(
                                    route,
                                    HomePageType.HPTypeChineseBook.value,
                                    bookId,
                                    flagCover ?: "",
                                    position = index + 1
                                )
                            }
                        }
                    }
                    // The change-batch control is logged as exposed along with the overflow books,
                    // using data.times with both flags false.
                    HomepageTracker.logChangeBatchButton(data.times, false, false)
                    layout.dataMap[1L] = true
                }
            }
        }
    }

    // Reports the first row of books (index 0 to 4) once per layout
    private fun reportFirstBooks() {
        (itemView as? HPReportConstraintLayout)?.let { layout ->
            if (layout.dataMap[0L] != true) {
                layout.tag?.let { it as? HPDataChineseBook }?.let { data ->
                    data.books?.forEachIndexed { index, bean ->
                        if (index < 5) {
                            bean.run {
                                HomepageTracker.logChineseSmallBookButton(
                                    route,
                                    HomePageType.HPTypeChineseBook.value,
                                    bookId,
                                    flagCover ?: "",
                                    position = index + 1
                                )
                            }
                        }
                    }
                }

                // This flag is set even when the tag held no data, so in that case a later
                // first-row exposure does not log again.
                layout.dataMap[0L] = true
            }
        }
    }

    /**
     * A null data returns before anything changes, leaving the previous tag and listeners in
     * place. Otherwise the tag is set first, because the report methods read the data from it.
     */
    override fun bindItem(data: HPDataChineseBook?) {
        data?.let { itemView.tag = data } ?: return
        updateView.resizeViews()
        updateView.setOnClickListener {
            filterShowGuestDia {
                // Logs the ids of the books currently shown, then hands the data to the listener's
                // onItemClick.
                HomepageTracker.logChangeBatchButton(data.times, false, false, toBookIds(data.books))
                listener?.onItemClick(data)
            }
        }
        arrowView.setOnClickListener(ShowBookClickListener(data, this, data))
        titleView.text = data.title1
        descView.text = data.desc1

        // With an empty list, the grid keeps whatever layout manager and adapter it had from an
        // earlier bind; a non-empty list gets a new manager and adapter on every bind.
        if (data.books.isNotEmpty()) {
            val gridLayoutManager = GridLayoutManager(rootView.context, 5)
            val adapter = BookListAdapter(rootView.context, data.books)
            bookList.layoutManager = gridLayoutManager
            bookList.adapter = adapter
            // The holder is reused across binds, so the decoration is added only once; adding it
            // on every bind would stack the offsets.
            if (bookList.itemDecorationCount == 0) {
                bookList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        val verticalItemDecoration = DeviceUtils.dpToPx(28f, itemView.context)
                        val itemWidth = DeviceUtils.dpToPx(10f, itemView.context)
                        val pos = parent.getChildAdapterPosition(view)
                        // Column c gets left W*c/5 and right W-W*(c+1)/5, where W is 10dp in
                        // pixels, so every gap between neighbours is exactly W. For example, with
                        // W=30, column 0 gets 0/24 and column 1 gets 6/18, giving a gap of
                        // 24+6=30, and column 4 gets 24/0.
                        val current = pos % 5
                        outRect.left = itemWidth * current / 5
                        outRect.right = itemWidth - (itemWidth * (current + 1) / 5)
                        // Every row after the first gets 28dp of space above it.
                        if (pos >= 5) {
                            outRect.top = verticalItemDecoration
                        }
                    }
                })
            }
        }
    }

    /**
     * Opens book.route1 after the guest check and the section log; the holder is kept only to
     * reach its root view's context.
     */
    private class ShowBookClickListener(
        private val book: HPDataChineseBook,
        private val holder: ChineseBookHolder,
        private val bookCopy: HPDataChineseBook?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            filterShowGuestDia {
                HomepageTracker.logChineseBookSection(false)
                // The cast with as Activity? throws if the context is non-null but not an
                // Activity.
                Router.getInstance().openRoute(holder.rootView.context as Activity?, book.route1)
            }
        }
    }

    companion object {
        /**
         * Returns each bean's bookId in list order; an empty list gives an empty result.
         */
        fun toBookIds(books: List<HPDalteNixBean>): List<Long> {
            val ids = ArrayList<Long>()
            books.forEach {
                ids.add(it.bookId)
            }
            return ids
        }
    }
}
