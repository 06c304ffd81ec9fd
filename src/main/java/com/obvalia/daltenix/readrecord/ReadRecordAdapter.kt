/*
 * Binds each BookInfo in the reading-record list to a row showing its rounded cover, title, level,
 * last-read date, status labels and pay-type badge, and opens the matching detail screen on tap.
 * The hosting list appends rows through addItems and empties them through clearItems when a page
 * of results arrives or a refresh starts. Every bind resets the views it fills before setting
 * them, because recycled rows keep the previous book's image, text and labels. Each bind and each
 * tap also sends an analytics event built from the book's id and type.
 */
package com.obvalia.daltenix.readrecord

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alvevel.business.app.AppInstance
import com.alvevel.business.recycler.BaseRecyclerAdapter
import com.alvevel.business.widget.CornerImageView
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity
import com.obvalia.daltenix.newpicturebook.model.BookInfo
import com.obvalia.utils.DateUtils2
import com.obvalia.utils.DisplayUtils
import app.util.DeviceUtils
import app.analytics.ReportUtils
import app.router2.Router

class ReadRecordAdapter(data: List<BookInfo>) : BaseRecyclerAdapter<BookInfo>(data) {

    override fun getItemLayout(position: Int): Int {
        return LayoutRes2.item_read_record
    }

    /**
     * Appends a page after the current rows and announces only the inserted range, so existing
     * rows are not rebound. For example, with 10 rows and a page of 5, the range starts at 10 with
     * a count of 5. A null list changes nothing, and a null backing list is created first.
     */
    fun addItems(list: List<BookInfo>?) {
        if (items == null) {
            items = arrayListOf()
        }
        list?.let {
            val size = items?.size ?: 0
            items?.addAll(it)
            notifyItemRangeInserted(size, it.size)
        }
    }

    /**
     * Empties the rows and redraws the whole list, so a refresh can replace the data instead of
     * adding to it.
     */
    fun clearItems() {
        items?.clear()
        notifyDataSetChanged()
    }

    override fun bindItem(holder: BaseRecyclerAdapter.SimpleViewHolder?, data: BookInfo, position: Int) {

        if (holder != null) {
            val ivPbCover = holder.findView(ViewIds.ivPbCover) as ImageView
            val ivPbType = holder.findView(ViewIds.ivPbType) as CornerImageView
            val tvAlbumName = holder.findView(ViewIds.tvAlbumName) as TextView
            val llLabel = holder.findView(ViewIds.llLabel) as LinearLayout
            val tvReadLevel = holder.findView(ViewIds.tvReadLevel) as TextView
            val tvReadTime = holder.findView(ViewIds.tvReadTime) as TextView

            // Cleared first so a recycled row does not show the old cover while the new image
            // loads, or when this book has no cover.
            ivPbCover.setImageDrawable(null)
            // Tablets round the tiny cover with a 19dp radius, and phones use 12dp.
            data.cover?.let { cover ->
                if (DeviceUtils.isTablet(ivPbCover.context)) {
                    AppInstance.getAppComponent().socialService
                        .displayRounded(cover.tiny, ivPbCover, DisplayUtils.dpToPx(19f, ivPbCover.context))
                } else {
                    AppInstance.getAppComponent().socialService
                        .displayRounded(cover.tiny, ivPbCover, DisplayUtils.dpToPx(12f, ivPbCover.context))
                }
            }
            tvAlbumName.text = data.title
            // Book type 3 shows the name from commoninfo. Other types turn difficulty into a
            // letter: code 65 plus difficulty, minus one. Difficulty 1 gives 66 minus 1, which is
            // 'A', and difficulty 3 gives 'C'.
            if (data.booktype == 3) {
                tvReadLevel.text = "级别: ${data.commoninfo.name}"
            } else {
                tvReadLevel.text = "级别: ${(65 + data.difficulty).toChar() - 1}"
            }
            // Both are reset before the learnstate check, so a book without learnstate shows no
            // date and no labels instead of the previous row's.
            tvReadTime.text = ""
            llLabel.removeAllViews()
            // The date is ut multiplied by 1000 and formatted as yyyy-MM-dd. One label is added
            // for each of record, listen and extend that equals 0, each with an 8dp right margin,
            // so a book with all three at 0 shows three labels in that order.
            data.learnstate?.let { state ->
                tvReadTime.text = DateUtils2.formatTime(state.ut * 1000, "yyyy-MM-dd").toString()
                llLabel.removeAllViews()
                if (state.record == 0) {
                    val label =
                        LayoutInflater.from(llLabel.context).inflate(LayoutRes2.item_read_record_label, null) as TextView
                    label.text = "未录"
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.rightMargin = DisplayUtils.dpToPx(8f, label.context)
                    llLabel.addView(label, params)

                }
                if (state.listen == 0) {
                    val label =
                        LayoutInflater.from(llLabel.context).inflate(LayoutRes2.item_read_record_label, null) as TextView
                    label.text = "未听"
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.rightMargin = DisplayUtils.dpToPx(8f, label.context)
                    llLabel.addView(label, params)
                }
                if (state.extend == 0) {
                    val label =
                        LayoutInflater.from(llLabel.context).inflate(LayoutRes2.item_read_record_label, null) as TextView
                    label.text = "未学习"
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.rightMargin = DisplayUtils.dpToPx(8f, label.context)
                    llLabel.addView(label, params)
                }
            }
            // Cleared so that a paytype other than 0, 1, 2 or 5 leaves no badge from a previous
            // row. Tablets use the full-size icons, and phones use the small ones with a single
            // 12dp rounded corner.
            ivPbType.setImageDrawable(null)
            if (DeviceUtils.isTablet(ivPbCover.context)) {
                when (data.paytype) {
                    1 -> {
                        //限时免费
                        ivPbType.setImageResource(DrawableIds.pb_icon_limit_free)
                    }
                    0 -> {
                        //免费
                        ivPbType.setImageResource(DrawableIds.pb_icon_free)
                    }
                    2 -> {
                        ivPbType.setImageResource(DrawableIds.pb_icon_vip)
                    }
                    5 -> {
                        ivPbType.setImageResource(DrawableIds.pb_icon_svip)
                    }
                }
            } else {
                ivPbType.setCorners(0, 0, DisplayUtils.dpToPx(12f, ivPbType.context), 0)
                when (data.paytype) {
                    1 -> {
                        //限时免费
                        ivPbType.setImageResource(DrawableIds.pb_icon_limit_free_small)
                    }
                    0 -> {
                        //免费
                        ivPbType.setImageResource(DrawableIds.pb_icon_free_small)
                    }
                    2 -> {
                        ivPbType.setImageResource(DrawableIds.pb_icon_vip_small)
                    }
                    5 -> {
                        ivPbType.setImageResource(DrawableIds.pb_icon_svip_small)
                    }
                }
            }

            // Sent on every bind, so a row that scrolls back into view is reported again.
            // is_record and is_learn are fixed at 0 here rather than taken from learnstate.
            val params = mapOf(
                "book_id" to data.bookid,
                "picbook_type" to data.booktype,
                "is_record" to 0,
                "is_learn" to 0,
                "ele_show_name" to "",
                "ele_addon_tag_spe" to "",
                "ele_jump_page" to ""
            )
            ReportUtils.reportWithParams(
                ivPbCover.context,
                "绘本_我的_阅读记录页",
                "绘本区域_曝光",
                params
            )
        }


        // Attached outside the null check, with a fresh listener on each bind, so a reused row
        // opens the book it currently shows.
        holder?.itemView?.setOnClickListener(ItemClickListener(data))
    }

    /**
     * Chooses the detail screen by booktype: 0 opens DalteNixDetailActivity, 1 opens the
     * pb_china route, and any other value opens the chosenbook route with libType=1. The item
     * view's context must be an Activity, or the cast throws.
     */
    private class ItemClickListener(private val info: BookInfo) : View.OnClickListener {
        override fun onClick(v: View) {
            if (info.booktype == 0) {
                DalteNixDetailActivity.startDetail(
                    v.context as Activity,
                    info.bookid
                )
            } else if (info.booktype == 1) {
                Router.getInstance().open(
                    v.context as Activity, "/pb_china/detail/${info.bookid}"
                )
            } else {
                Router.getInstance().open(
                    v.context as Activity, "/chosenbook/detail/${info.bookid}?libType=1"
                )
            }
            // The click event uses the same parameters as the exposure event in bindItem and is
            // sent after navigation has been started.
            val params = mapOf(
                "book_id" to info.bookid,
                "picbook_type" to info.booktype,
                "is_record" to 0,
                "is_learn" to 0,
                "ele_show_name" to "",
                "ele_addon_tag_spe" to "",
                "ele_jump_page" to ""
            )
            ReportUtils.reportWithParams(
                v.context,
                "绘本_我的_阅读记录页",
                "绘本区域_点击",
                params
            )
        }
    }
}
