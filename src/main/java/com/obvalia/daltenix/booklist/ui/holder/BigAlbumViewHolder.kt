/*
 * Binds one EngBookInfo to a big-album item and shows its name and cover. A tap reports an
 * analytics event, then opens a detail screen chosen by the book's type. Each non-null bind
 * installs a new click listener that captures that call's book, so a recycled holder acts on the
 * item it last displayed.
 */
package com.obvalia.daltenix.booklist.ui.holder

import android.app.Activity
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.booklist.beans.EngBookInfo
import com.obvalia.daltenix.booklist.ui.EngBigAlbumActivity
import com.obvalia.daltenix.china.detail.ui.PbChineseDetailActivity
import com.obvalia.daltenix.dailylearn.BaseViewHolder
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity
import com.obvalia.daltenix.newpicturebook.allbook.ui.BookViewV2
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter as DaltenixDataInstance
import com.obvalia.daltenix.theme.mapper.LittleBookMapper
import analytics.report.JsonMap
import app.analytics.ReportUtils
import app.router2.Router

class BigAlbumViewHolder(item: View) : BaseViewHolder<EngBookInfo>(item) {
    private val titleView: AppCompatTextView
    private val coverView: BookViewV2

    /**
     * Both views are looked up once here, so binding only sets their contents.
     */
    init {
        titleView = itemView.findViewById(ViewIds.eng_no_data_text)
        coverView = itemView.findViewById(ViewIds.eng_big_frag_item_icon)
    }

    override fun bindData(info: EngBookInfo?) {
        // A null item leaves the previous listener, title and cover as they were.
        if (null == info) {
            return
        }
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val tap: MutableMap<String, Any> = ArrayMap()
                tap["m_book_id"] = info.bookId
                // The event name depends on the host: inside EngBigAlbumActivity it is logged as
                // the big-album page, anywhere else as the small-album page.
                if (itemView.context is EngBigAlbumActivity) {
                    ReportUtils.reportWithParams(
                        itemView.context,
                        "englishbook_alist_page",
                        "大专辑_绘本_点击",
                        tap
                    )
                } else {
                    ReportUtils.reportWithParams(
                        itemView.context,
                        "englishbook_blist_page",
                        "小专辑_绘本_点击",
                        tap
                    )
                }
                // 1 opens the Chinese detail page, 2 and 3 the chosen-book route, all others the picture book detail
                when (info.booktype) {
                    // Type 0 and unmatched types take the same route, and scene and date are read
                    // from the DaltenixDataInstance singleton at tap time, not at bind time.
                    0 -> {
                        DalteNixDetailActivity.startDetailWithScene(
                            itemView.context,
                            info.bookId,
                            DaltenixDataInstance.getInstance().scene,
                            DaltenixDataInstance.getInstance().date
                        )
                    }
                    1 -> {
                        val params = JsonMap()
                        params.put("book_id", info.bookId)
                        params.put("book_tiny_cover", info.avatar)
                        params.put("theme_id", 0)
                        // The context must be an Activity here and in the route below, otherwise
                        // the cast throws.
                        PbChineseDetailActivity.start(itemView.context as Activity, params)
                    }
                    // libType is 0 for type 2 and 1 for type 3, so a type 3 book with id 42 opens
                    // /chosenbook/detail/42?libType=1.
                    2, 3 -> Router.getInstance().open(
                        itemView.context as Activity,
                        "/chosenbook/detail/" + info.bookId + "?libType=" + if (info.booktype == 2) 0 else 1
                    )
                    else -> DalteNixDetailActivity.startDetailWithScene(
                        itemView.context,
                        info.bookId,
                        DaltenixDataInstance.getInstance().scene,
                        DaltenixDataInstance.getInstance().date
                    )
                }
            }
        })
        titleView.text = info.bookName
        coverView.setData(LittleBookMapper.toBookView(info))
    }
}
