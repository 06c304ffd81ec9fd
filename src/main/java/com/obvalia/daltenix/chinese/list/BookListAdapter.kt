/*
 * Shows a picture book list in a RecyclerView as one header card followed by one cover row per
 * Book. Position 0 renders the Cardinfo progress, new-item count and card colors, and every later
 * position maps to list[position - 1]. Tablet-only sizes are applied once when each holder is
 * created, while per-book data, status icons and stars are applied on every bind. Cover taps
 * either toast or open a route depending on status, and both cover binds and cover taps send an
 * analytics report. Two optional callbacks, set after construction, receive the detail-button tap
 * and the current-book marker view.
 */
package com.obvalia.daltenix.chinese.list

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.CornerImageView
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.quality.bean.Book
import com.obvalia.daltenix.quality.bean.Cardinfo
import com.obvalia.daltenix.quality.view.CircleProgressView
import com.obvalia.daltenix.quality.view.StrokeTextView
import com.obvalia.utils.toast.ToastManager
import app.util.DeviceUtils
import app.analytics.ReportUtils
import app.router2.Router

/**
 * picbookType 101 switches to the word wording in the header, swaps the current-position drawable
 * and hides the finished icon; every other value takes the default branches. context must be an
 * Activity, because cover taps cast it to one before routing.
 */
class BookListAdapter(
    val context: Context,
    val list: List<Book>,
    val cardinfo: Cardinfo,
    val picbookType: Int
) : RecyclerView.Adapter<ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_CONTENT = 2
    }

    /**
     * The view type depends only on position, so the header is always the first row and never
     * comes from list.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_CONTENT
    }

    override fun getItemCount(): Int {
        // One extra slot is reserved for the header, so an empty list still yields a single header
        // row.
        return list.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val root = LayoutInflater.from(context).inflate(
                LayoutRes2.item_chinese_picture_book_list_header, parent, false
            )
            HeaderViewHolder(root)
        } else {
            val root = LayoutInflater.from(context).inflate(
                LayoutRes2.item_chinese_picture_book_list_content, parent, false
            )
            ContentViewHolder(root)
        }
    }

    /**
     * Dispatches on the holder class rather than on the view type; the header reads only cardinfo,
     * while content rows read list[position - 1].
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                if (position == 0) {
                    // For example, curexp 30 and totalexp 100 display as "30/100".
                    holder.tvProgressNum.text = cardinfo.curexp.toString() + "/" + cardinfo.totalexp.toString()
                    // Both prefixes are six characters long, including the full-width colon, so
                    // index 6 is where the count begins in either variant.
                    var newAdd = if (picbookType == 101) {
                        SpannableString("新增核心词：" + cardinfo.charnum + "个")
                    } else {
                        SpannableString("新增核心字：" + cardinfo.charnum + "个")
                    }

                    try {
                        // Each span covers index 6 up to length - 1, which is only the number:
                        // charnum 12 gives a length of 9 and a span of 6..8 over "12", leaving the
                        // trailing unit unstyled. The size is given in dip because of the true
                        // flag.
                        newAdd.setSpan(AbsoluteSizeSpan(if (DeviceUtils.isTablet(context)) 23 else 16, true), 6, newAdd.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        newAdd.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 6, newAdd.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        newAdd.setSpan(StyleSpan(Typeface.BOLD), 6, newAdd.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } catch (e: java.lang.Exception) {
                        // If any span call throws, the text is rebuilt with the character wording
                        // and no styling, whatever picbookType is.
                        newAdd = SpannableString("新增核心字：" + cardinfo.charnum + "个")
                    } finally {
                        // The finally block assigns whichever text survived, so the view gets text
                        // even when styling fails.
                        holder.tvNewAdd.text = newAdd
                    }

                    holder.tvTitle.text = cardinfo.weeknumname
                    holder.tvStrokeTitle.text = cardinfo.weeknumname
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, so cardtextcolor and cardcolor must be valid color strings or binding
                    // the header fails.
                    holder.tvTitle.setTextColor(Color.parseColor(cardinfo.cardtextcolor))
                    holder.tvLookDetails.setTextColor(Color.parseColor(cardinfo.cardtextcolor))

                    // 设置背景
                    val bg = GradientDrawable()
                    val bgBtn = GradientDrawable()
                    val bgWhite = GradientDrawable()
                    bg.setColor(Color.parseColor(cardinfo.cardcolor))
                    // Inserting 66 after the hash turns "#RRGGBB" into the ARGB form "#66RRGGBB",
                    // so "#FF8800" becomes "#66FF8800": the same hue at alpha 0x66, about 40%
                    // opacity, for the detail button.
                    bgBtn.setColor(Color.parseColor(cardinfo.cardcolor.replace("#", "#66")))
                    // Tablets get larger corner radii, 29/24 dp against 20/17 dp on phones, to
                    // match the larger card sizes set in HeaderViewHolder.
                    if (DeviceUtils.isTablet(context)) {
                        bg.cornerRadius = DeviceUtils.dpToPx(29f, context).toFloat()
                        bgBtn.cornerRadius = DeviceUtils.dpToPx(24f, context).toFloat()
                        bgWhite.setColor(Color.parseColor("#ffffff"))
                        bgWhite.cornerRadii = floatArrayOf(12f, 12f, 26f, 26f)
                    } else {
                        bg.cornerRadius = DeviceUtils.dpToPx(20f, context).toFloat()
                        bgBtn.cornerRadius = DeviceUtils.dpToPx(17f, context).toFloat()
                    }
                    holder.clBg.background = bg
                    holder.tvLookDetails.background = bgBtn

                    // The ring is drawn from the same curexp/totalexp pair as the text above, in
                    // the card text color.
                    holder.circleProgress.setProgress(cardinfo.curexp, cardinfo.totalexp, Color.parseColor(cardinfo.cardtextcolor))
                }
            }
            is ContentViewHolder -> {
                // The header occupies position 0, so content positions are shifted down by one to
                // index list.
                val index = position - 1
                if (position != 0) {
                    if (picbookType == 101) {
                        // This runs on bind, after the holder's init, so for type 101 it replaces
                        // the pad drawable that init set on tablets.
                        holder.ivCurrentReadBook?.setBackgroundResource(DrawableIds.icon_picture_book_current_position_english)
                    }
                    // A locked book (status 0) never shows stars, whatever its star counts are.
                    holder.bindStars(list[index].stars, list[index].totalstars, list[index].status == 0)
                    // 设置圆角
                    if (DeviceUtils.isTablet(context)) {
                        // The corner radii are given left-to-right as small, large, large, small:
                        // 12/29 dp on tablets and 8/20 dp on phones.
                        holder.ivCover.setCorners(DeviceUtils.dpToPx(12f, context), DeviceUtils.dpToPx(29f, context), DeviceUtils.dpToPx(29f, context), DeviceUtils.dpToPx(12f, context))
                    } else {
                        holder.ivCover.setCorners(DeviceUtils.dpToPx(8f, context), DeviceUtils.dpToPx(20f, context), DeviceUtils.dpToPx(20f, context), DeviceUtils.dpToPx(8f, context))
                    }
                    // The marker and its callback depend on currentReadBook; the callback runs
                    // again on every rebind of that row.
                    if (list[index].currentReadBook) {
                        holder.ivCurrentReadBook.visibility = View.VISIBLE
                        if (::viewListener.isInitialized) {
                            viewListener.invoke(holder.ivCurrentReadBook)
                        }
                    } else {
                        holder.ivCurrentReadBook.visibility = View.GONE
                    }
                    // cover is read with a safe call, so a book without a cover passes null as the
                    // image source.
                    AppInstance.getAppComponent().getSocialService().displayWithPlaceholderDensity(list[index].cover?.origin,
                        holder.ivCover, DrawableIds.placeholder_view)
                    // Status 0 shows the lock and flag, 1 shows only the flag, and 2 hides both
                    // and shows the finished icon except for type 101. Any other status changes
                    // none of the three icons.
                    when (list[index].status) {
                        0 -> {
                            holder.ivLock.visibility = View.VISIBLE
                            holder.ivMark.visibility = View.VISIBLE
                            holder.ivFinish.visibility = View.GONE
                            AppInstance.getAppComponent().getSocialService().displayScaled(list[index].flagcover, holder.ivMark)
                        }
                        1 -> {
                            holder.ivLock.visibility = View.GONE
                            holder.ivMark.visibility = View.VISIBLE
                            holder.ivFinish.visibility = View.GONE
                            AppInstance.getAppComponent().getSocialService().displayScaled(list[index].flagcover, holder.ivMark)
                        }
                        2 -> {
                            holder.ivLock.visibility = View.GONE
                            holder.ivMark.visibility = View.GONE
                            if (picbookType == 101){
                                holder.ivFinish.visibility = View.GONE
                            }else{
                                holder.ivFinish.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                // This report is sent on every bind, including rebinds of a recycled holder while
                // scrolling, not only on the first display.
                ReportUtils.reportWithParams(
                    context,
                    "绘本_分级阅读_绘本列表页",
                    "绘本封面_show",
                    mapOf<String, Any>("picbook_type" to if (picbookType == 101) 0 else 1,
                        "book_id" to list[index].bookid,
                        "book_learn_status" to list[index].status
                    )
                )
            }
            else -> {
                //do nothing
            }
        }

    }

    /**
     * Holds the header views; inner, so it can read cardinfo, context and the listeners of the
     * adapter.
     */
    inner class HeaderViewHolder(view: View) : ViewHolder(view) {
        val tvTitle = itemView.findViewById<TextView>(ViewIds.tv_title)
        val tvStrokeTitle = itemView.findViewById<StrokeTextView>(ViewIds.tv_stroke_title)
        val tvProgressNum = itemView.findViewById<TextView>(ViewIds.tv_progress_num)
        private val tvLearnProgress = itemView.findViewById<TextView>(ViewIds.tv_learn_progress)
        val tvNewAdd = itemView.findViewById<TextView>(ViewIds.tv_new_add)
        val tvLookDetails = itemView.findViewById<TextView>(ViewIds.tv_look_details)
        val circleProgress = itemView.findViewById<CircleProgressView>(ViewIds.circle_progress)
        val clBg = itemView.findViewById<ConstraintLayout>(ViewIds.cl_bg)
        private val bgInsideCard = itemView.findViewById<View>(ViewIds.bg_inside_card)

        init {
            // cardinfo.weekseq is read at tap time, and the tap is dropped when no detail listener
            // has been set.
            tvLookDetails.setOnClickListener {
                if (this@BookListAdapter::lookDetailListener.isInitialized) {
                    lookDetailListener.invoke(cardinfo.weekseq)
                }
            }
            // Tablet sizes are applied once at creation; phones keep the sizes from the inflated
            // layout.
            if (DeviceUtils.isTablet(context)) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,26f)
                tvStrokeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,26f)
                tvProgressNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP,35f)
                tvLearnProgress.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17f)
                tvLookDetails.setTextSize(TypedValue.COMPLEX_UNIT_DIP,19f)
                tvNewAdd.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20f)

                tvLookDetails.layoutParams.width = DeviceUtils.dpToPx(114f, context)
                tvLookDetails.layoutParams.height = DeviceUtils.dpToPx(42f, context)
                clBg.layoutParams.width = DeviceUtils.dpToPx(234f, context)
                clBg.layoutParams.height = DeviceUtils.dpToPx(333f, context)

                bgInsideCard.setBackgroundResource(DrawableIds.bg_white_corner_12_26)

                (bgInsideCard.layoutParams as ConstraintLayout.LayoutParams).setMargins(DeviceUtils.dpToPx(5f, context),DeviceUtils.dpToPx(11f, context),
                    DeviceUtils.dpToPx(5f, context),DeviceUtils.dpToPx(5f, context))

                circleProgress.layoutParams.width = DeviceUtils.dpToPx(140f,context)
                circleProgress.layoutParams.height = DeviceUtils.dpToPx(140f,context)

                (tvProgressNum.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, DeviceUtils.dpToPx(56f,context),0,0)
                (tvLearnProgress.layoutParams as ConstraintLayout.LayoutParams).setMargins(0,DeviceUtils.dpToPx(11f,context),0,0)
                (tvNewAdd.layoutParams as ConstraintLayout.LayoutParams).setMargins(0,DeviceUtils.dpToPx(21f,context),0,0)
            }
        }
    }

    /**
     * Holds one cover row; inner, so its click handler can index list and route through context.
     */
    inner class ContentViewHolder(view: View) : ViewHolder(view) {
        val ivCover = itemView.findViewById<CornerImageView>(ViewIds.iv_cover)
        private val ivBooksBg = itemView.findViewById<ImageView>(ViewIds.iv_books_bg)
        val ivMark = itemView.findViewById<ImageView>(ViewIds.iv_mark)
        val ivFinish = itemView.findViewById<ImageView>(ViewIds.iv_finish)
        val ivLock = itemView.findViewById<ImageView>(ViewIds.iv_lock)
        val ivCurrentReadBook = itemView.findViewById<ImageView>(ViewIds.iv_current_read_book)
        private val ivCoverLeftBg = itemView.findViewById<ImageView>(ViewIds.iv_cover_left_bg)
        private val starViewRoot = itemView.findViewById<ViewGroup>(ViewIds.ll_star_root)


        private val ivStar1 = itemView.findViewById<ImageView>(ViewIds.iv_star1)
        private val ivStar2 = itemView.findViewById<ImageView>(ViewIds.iv_star2)
        private val ivStar3 = itemView.findViewById<ImageView>(ViewIds.iv_star3)
        private val ivStar4 = itemView.findViewById<ImageView>(ViewIds.iv_star4)

        /**
         * Array order fixes star order, so index i in bindStars always refers to the (i + 1)th
         * star view.
         */
        private val starArr = arrayOf<ImageView>(ivStar1, ivStar2, ivStar3, ivStar4)

        /**
         * For example, count 2 and total 3 select stars 0 and 1, show star 2 unselected and hide
         * star 3. For count 4 and total 2, the first loop selects all four and the last loop hides
         * 2 and 3, leaving two selected stars.
         */
        internal fun bindStars(count: Int, total: Int, lock: Boolean) {
            val isShow = !lock && total > 0
            starViewRoot.visibility = if (isShow) View.VISIBLE else View.GONE
            if (isShow) {
                starViewRoot.visibility = View.VISIBLE
                // Both values are clamped to the four star views, so a total above 4 shows only
                // four stars. A negative count leaves the first loop empty.
                val t = if (total > starArr.size) starArr.size else total
                val c = if (count > starArr.size) starArr.size else count

                for (i in 0 until c) {
                    starArr[i].isSelected = true
                    starArr[i].visibility = View.VISIBLE
                }
                for (i in c until t) {
                    starArr[i].isSelected = false
                    starArr[i].visibility = View.VISIBLE
                }
                // Stars past total are hidden, because a recycled holder may still show stars from
                // an earlier book.
                for (i in t until starArr.size) {
                    starArr[i].visibility = View.GONE
                }
            } else {
                starViewRoot.visibility = View.GONE
            }
        }

        init {
            itemView.setOnClickListener {
                // Uses the holder's current adapter position, so the tap maps to the book shown
                // now rather than the one bound when the listener was attached.
                val index = adapterPosition - 1
                // Status 0 only shows a toast, 1 and 2 both open the book's route, and any other
                // status does nothing; the click report below is sent in every case.
                when (list[index].status) {
                    0 -> ToastManager.showShort("请先读完上一本绘本哦~")
                    1 -> Router.getInstance().open(context as Activity, list[index].route)
                    2 -> Router.getInstance().open(context as Activity, list[index].route)
                }

                var specialParams = mapOf<String, Any>(
                    "picbook_type" to if (picbookType == 101) 0 else 1,
                    "book_id" to list[index].bookid,
                    "book_learn_status" to list[index].status
                )
                ReportUtils.reportWithParams(context,"绘本_分级阅读_绘本列表页","绘本封面_click",specialParams)
            }

            // These tablet sizes are fixed once per holder; the per-book content set in
            // onBindViewHolder does not touch them.
            if (DeviceUtils.isTablet(context)) {

                ivCover.layoutParams.width = DeviceUtils.dpToPx(247f,context)
                ivCover.layoutParams.height = DeviceUtils.dpToPx(290f,context)

                (ivBooksBg.layoutParams as ConstraintLayout.LayoutParams).width = DeviceUtils.dpToPx(243f,context)
                (ivBooksBg.layoutParams as ConstraintLayout.LayoutParams).height = DeviceUtils.dpToPx(281f,context)
                (ivBooksBg.layoutParams as ConstraintLayout.LayoutParams).setMargins(DeviceUtils.dpToPx(15f,context),0,0,0)
                ivMark.layoutParams.width = DeviceUtils.dpToPx(83f,context)
                ivMark.layoutParams.height = DeviceUtils.dpToPx(42f,context)
                ivLock.layoutParams.width = DeviceUtils.dpToPx(79f,context)
                ivLock.layoutParams.height = DeviceUtils.dpToPx(79f,context)
                // This is the default current-position drawable on tablets; type 101 replaces it
                // on bind.
                ivCurrentReadBook.setBackgroundResource(DrawableIds.icon_picture_book_current_positon_pad)
                ivCurrentReadBook.layoutParams.width = DeviceUtils.dpToPx(134f,context)
                ivCurrentReadBook.layoutParams.height = DeviceUtils.dpToPx(47f,context)
                ivFinish.layoutParams.width = DeviceUtils.dpToPx(55f,context)
                ivFinish.layoutParams.height = DeviceUtils.dpToPx(55f,context)
                starViewRoot.setBackgroundResource(DrawableIds.pb_book_star_pad_bg)

                ivCoverLeftBg.layoutParams.width = DeviceUtils.dpToPx(39f,context)
                ivCoverLeftBg.setBackgroundResource(DrawableIds.bg_pad_picture_book_list_cover_left)
            }
        }
    }

    /**
     * Both listeners are lateinit and optional, and every caller checks isInitialized first, so
     * leaving them unset makes the related events no-ops.
     */
    private lateinit var lookDetailListener: (Long) -> Unit
    //当前阅读绘本标记显示时的回调
    private lateinit var viewListener: (View) -> Unit

    /**
     * Receives the header card's weekseq when the detail button is tapped.
     */
    fun setOnLookDetailListener(method: (Long) -> Unit) {
        lookDetailListener = method
    }

    /**
     * Receives the current-book marker view each time a row showing that marker is bound.
     */
    fun setOnViewListener(method: (View) -> Unit) {
        viewListener = method
    }
}
