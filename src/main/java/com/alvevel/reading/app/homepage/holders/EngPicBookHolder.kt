/*
 * Shows an English picture book card as a title, a description and a three-column grid of books,
 * and reports exposure of the grid halves as the card scrolls in. onExposureChanged chooses the
 * half from placement and visible ratio; reportTopBooks logs the first three books and
 * reportBottomBooks the rest plus the change-batch button. Each half is guarded by its own flag in
 * the HPReportConstraintLayout dataMap, so it is logged once while the flag stays set. The reports
 * read the item from itemView.tag, which bindItem sets first.
 */
package com.alvevel.reading.app.homepage.holders

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataEngPicBook
import com.alvevel.reading.app.homepage.holders.report.IdCollector
import com.alvevel.reading.app.homepage.ui.HPBookUpdateView
import com.alvevel.reading.app.homepage.adapter.AlbumListAdapter
import com.alvevel.reading.app.cardreport.HomepageTracker
import ad.exposure.Placement

class EngPicBookHolder(
    val containerView: View,
    val listener: ExtraMultiTypeAdapter.ItemCallback<HPDataEngPicBook>?
) : ExposureHolder<HPDataEngPicBook>(containerView) {

    private val titleView: TextView = containerView.findViewById(R.id.tv_album_title)
    private val descView: TextView = containerView.findViewById(R.id.tv_ip_album_desc)
    private val rightImage: ImageView = containerView.findViewById(R.id.iv_ip_ablum_right)
    private val bookList: RecyclerView = containerView.findViewById(R.id.rv_album_list)
    private val updateView = containerView.findViewById<HPBookUpdateView>(R.id.hpbvTop)

    /**
     * Top gap for grid cells from the second row on; 16 dp is 32 px at density 2.
     */
    val spacing: Int = DeviceUtils.dpToPx(16f, containerView.context)
    val lineSpacing: Int = DeviceUtils.dpToPx(6f, containerView.context)

    override fun onExposureChanged(exposureRadio: Float, placement: Placement) {
        when (placement) {
            Placement.ALL -> reportAll()
            Placement.TOP -> {
                // TOP and BOTTOM share the 0.3 lower bound here; for example, 0.35 at BOTTOM logs
                // the lower books only, and 0.8 or more logs everything.
                if (exposureRadio >= 0.3 && exposureRadio < 0.8) {
                    reportTopBooks()
                } else if (exposureRadio >= 0.8) {
                    reportAll()
                }
            }
            Placement.BOTTOM -> {
                if (exposureRadio >= 0.3 && exposureRadio < 0.8) {
                    reportBottomBooks()
                } else if (exposureRadio >= 0.8) {
                    reportAll()
                }
            }
            else -> {

            }
        }
    }

    /**
     * Each half checks its own flag, so this logs only what has not been logged yet.
     */
    private fun reportAll() {
        if (itemView !is HPReportConstraintLayout) {
            return
        }
        reportTopBooks()
        reportBottomBooks()
    }


    /**
     * Logs books from index 3 on with 1-based positions, so index 3 is reported as position 4; the
     * trailing 1 is passed to every book log.
     */
    private fun reportBottomBooks() {
        if (itemView !is HPReportConstraintLayout) {
            return
        }
        // Key 1L marks the bottom half as reported, 0L the top half.
        if (itemView.dataMap[1L] == true) {
            return
        }
        val data = itemView.getTag() as? HPDataEngPicBook
        data?.let {
            for ((index, itemData) in it.books.withIndex()) {
                if (index >= 3) {
                    HomepageTracker.logEnglishBookButton(
                        itemData.route, HomePageType.HPTypeEngOrAlbumBook.value,
                        itemData.bookId, itemData.flagCover?:""
                        , 1, position = index + 1
                    )
                }
            }
        }
        data?.let {
            // The flag and the change-batch log happen only when the tag held an HPDataEngPicBook.
            itemView.dataMap[1L] = true
            HomepageTracker.logChangeBatchButton(it.times)
        }
    }

    /**
     * Logs at most the first three books, which fill the first grid row.
     */
    private fun reportTopBooks() {
        if (itemView !is HPReportConstraintLayout) {
            return
        }
        if (itemView.dataMap[0L] == true) {
            return
        }
        val data = itemView.getTag() as? HPDataEngPicBook
        data?.books?.let {
            for ((index, itemData) in it.withIndex()) {
                if (index < 3) {
                    HomepageTracker.logEnglishBookButton(
                        itemData.route, HomePageType.HPTypeEngOrAlbumBook.value,
                        itemData.bookId, itemData.flagCover?:""
                        , 1, position = index + 1
                    )
                }
            }
        }
        // Set even without data, so an untagged view never retries the top half.
        itemView.dataMap[0L] = true
    }

    /**
     * Sets the tag the exposure reports read, wires the refresh and right-image taps, then fills
     * the grid.
     */
    override fun bindItem(item: HPDataEngPicBook?) {
        item ?: return
        itemView.tag = item
        updateView.setOnClickListener { filterShowGuestDia {
            // The tap logs the change-batch button with the ids of the books currently shown
            // before the item callback handles the refresh.
            HomepageTracker.logChangeBatchButton(item.times,false, bookIds = IdCollector.collect(item.books))
            listener?.onItemClick(item)
        }}
        rightImage.setOnClickListener(EngPicBookClickListener(item, this, item))
        titleView.text = item.title1
        descView.text = item.desc1
        if (item.books.isNotEmpty()) {
            // Three columns, so positions 0 to 2 are the first row; a fresh layout manager and
            // adapter are set on each bind.
            val layoutManager = GridLayoutManager(containerView.context, 3)
            val adapter = AlbumListAdapter(itemView.context, item.books)
            bookList.layoutManager = layoutManager
            bookList.adapter = adapter
            // Only the first bind adds the decoration; without the check every rebind would add
            // one more gap.
            if (bookList.itemDecorationCount == 0) {
                bookList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        val pos = parent.getChildAdapterPosition(view)
                        // With five books, positions 3 and 4 get the top gap and the first row
                        // stays flush.
                        if (pos > 2) {
                            outRect.set(0, spacing, 0, 0)
                        }
                    }
                })
            }
        }

    }

}
