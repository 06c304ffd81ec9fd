/*
 * Binds one EngBookInfo to a linear list row that shows title, introduction, difficulty name, read
 * count and cover. A tap reports an analytics event, then opens a detail screen chosen by the
 * book's type. The five views are found once at construction, and each non-null bind replaces the
 * click listener with one that captures the current book.
 */
package com.obvalia.daltenix.booklist.ui.holder

import android.app.Activity
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.obvalia.daltenix.StringResources
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.booklist.beans.EngBookInfo
import com.obvalia.daltenix.china.detail.ui.PbChineseDetailActivity
import com.obvalia.daltenix.dailylearn.BaseViewHolder
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity
import com.obvalia.daltenix.newpicturebook.allbook.ui.BookViewV2
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter as DaltenixDataInstance
import com.obvalia.daltenix.theme.mapper.LittleBookMapper
import analytics.report.JsonMap
import app.analytics.ReportUtils
import app.router2.Router

class LinearViewHolder(item: View) : BaseViewHolder<EngBookInfo>(item) {
    private val titleView: AppCompatTextView
    private val contentView: AppCompatTextView
    private val diffContentView: AppCompatTextView
    private val countView: AppCompatTextView
    private val coverView: BookViewV2

    init {
        titleView = itemView.findViewById(ViewIds.eng_linear_title)
        contentView = itemView.findViewById(ViewIds.eng_linear_content)
        diffContentView = itemView.findViewById(ViewIds.eng_linear_diff_content)
        countView = itemView.findViewById(ViewIds.eng_linear_count_content)
        coverView = itemView.findViewById(ViewIds.eng_linear_icon)
    }

    override fun bindData(info: EngBookInfo?) {
        // A null item leaves the previous row content and click listener in place.
        if (null == info) {
            return
        }
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val tap: MutableMap<String, Any> = ArrayMap()
                tap["m_book_id"] = info.bookId
                // Unlike the big-album holder, this always logs the small-album page event,
                // whatever activity hosts the row.
                ReportUtils.reportWithParams(
                    itemView.context,
                    "englishbook_blist_page",
                    "小专辑_绘本_点击",
                    tap
                )
                // 1 opens the Chinese detail page, 2 and 3 the chosen-book route, all others the picture book detail
                when (info.booktype) {
                    // Type 0 and unmatched types open the same picture book detail, with scene and
                    // date read from the DaltenixDataInstance singleton when tapped.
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
                        // Types 1 to 3 cast the context to Activity, so the row must be hosted
                        // directly by an Activity.
                        PbChineseDetailActivity.start(itemView.context as Activity, params)
                    }
                    // libType maps type 2 to 0 and type 3 to 1, so a type 2 book with id 7 opens
                    // /chosenbook/detail/7?libType=0.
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
        contentView.text = info.introduction
        diffContentView.text = info.difficultInfo.name
        // The count string resource is used as a format pattern filled with readCount, so its
        // placeholder must suit readCount's type.
        countView.text = String.format(
            itemView.context.resources.getString(StringResources.eng_little_see_times),
            info.readCount
        )
        coverView.setData(LittleBookMapper.toBookView(info))
    }

}
