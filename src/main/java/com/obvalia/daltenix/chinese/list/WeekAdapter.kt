/*
 * Renders a vertical list of weeks in which each row takes one of three layouts, chosen by the
 * week's wtype: a horizontal strip of books, a rounded banner image, or an exam card with lock and
 * finish icons. Book rows build a nested BookListAdapter on every bind and forward its detail and
 * view callbacks to the listeners the owner sets through the two setters. The constructor's type
 * is passed to each BookListAdapter and, in WeekItemDecoration, picks between two sets of arrow
 * drawables. Banner and exam clicks open a route through Router, which casts context to Activity.
 */
package com.obvalia.daltenix.chinese.list

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.obvalia.daltenix.quality.bean.Week
import com.obvalia.utils.toast.ToastManager
import app.router2.Router

class WeekAdapter(val context: Context, list : MutableList<Week>, val type : Int): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole by updateWeeks. The adapter reads it at bind time and again inside click
     * handlers, and RecyclerView is not told about changes made to it from elsewhere.
     */
    var weeks: MutableList<Week> = list

    /**
     * Stays unset until the owner calls a setter. Each use checks isInitialized first, so rows
     * bound with no listener simply ignore the callback.
     */
    private lateinit var viewListener :((View) -> Unit)
    private lateinit var weekWorkClickListener :((week2 : Long) -> Unit)
    override fun getItemCount(): Int {
        return weeks.size
    }

    /**
     * Known wtypes 1 to 3 pass through unchanged. Any other value, for example 5, becomes 9, which
     * onCreateViewHolder renders as a book list row.
     */
    override fun getItemViewType(position: Int): Int {
        return when(weeks[position].wtype){
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 9
        }
    }

    /**
     * Takes the new list without copying it and redraws every row, so each nested book adapter is
     * rebuilt on its next bind.
     */
    fun updateWeeks(newData: MutableList<Week>) {
        weeks = newData
        notifyDataSetChanged()
    }

    fun setViewListener(method :(View) -> Unit ){
        viewListener = method
    }

    fun setWeekWorkClickListener(method :(week2 : Long) -> Unit ) {
        weekWorkClickListener = method
    }

    /**
     * The three holder checks are separate ifs, but a holder is an instance of only one of these
     * classes, so at most one branch runs.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is BookListHolder){
            val recyclerView = holder.recyclerView
            // A fresh horizontal LinearLayoutManager and BookListAdapter are set on every bind, so
            // a recycled row does not keep the previous week's books. The adapter gets its own
            // mutable copy of the books.
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = layoutManager
            val adapter = BookListAdapter(context, weeks[position].weekinfo.books.toMutableList(),weeks[position].weekinfo.cardinfo,type)

            recyclerView.adapter = adapter
            val count = weeks[position].weekinfo.books.size
            val decoration = WeekItemDecoration(count)
            // Recycled rows still carry the decoration from their last bind. Removing index 0
            // first keeps a single decoration per list, so offsets and arrows are not doubled.
            // This only holds while the list never has more than one decoration.
            if (recyclerView.itemDecorationCount > 0) {
                recyclerView.removeItemDecorationAt(0)

            }
            recyclerView.addItemDecoration(decoration)
            // The isInitialized check runs when the book list fires the callback, not at bind
            // time. A listener set after binding therefore still receives later events.
            adapter.setOnLookDetailListener{
                id : Long ->
                if(::weekWorkClickListener.isInitialized){
                    weekWorkClickListener.invoke(id)
                }
            }

            adapter.setOnViewListener {
                if(::viewListener.isInitialized){
                    viewListener.invoke(it)
                }
            }

        }
        // The cover is loaded with a placeholder through the app's social service. A click opens
        // the banner's route, and the cast means context must be an Activity.
        if(holder is BannerHolder){
            AppInstance.getAppComponent().getSocialService()
                .displayWithPlaceholder(weeks[position].bannerinfo?.cover?.origin , holder.cover, R.drawable.placeholder_optin_view)
            holder.cover.setOnClickListener{
                Router.getInstance().openRoute(context as Activity , weeks[position].bannerinfo?.route)
            }
            holder.cover.setCorners(
                DeviceUtils.dpToPx(24F, context),
                DeviceUtils.dpToPx(24F, context),
                DeviceUtils.dpToPx(24F, context),
                DeviceUtils.dpToPx(24F, context)
            )
        }
        // The exam image is loaded with a placeholder through the app's social service, and the
        // two icons are then set from the status.
        if(holder is ExamHolder){
            AppInstance.getAppComponent().getSocialService()
                .displayWithPlaceholder(weeks[position].examinfo?.cover?.origin, holder.testImage, R.drawable.placeholder_view)
            // Status 0 shows the lock, 1 hides both icons and 2 shows the finish mark. Null or any
            // other value falls back to the locked look.
            when(weeks[position].examinfo?.status){
                0 -> {
                    holder.lockIcon.visibility = View.VISIBLE
                    holder.finishIcon.visibility = View.GONE
                }
                1 -> {
                    holder.lockIcon.visibility = View.GONE
                    holder.finishIcon.visibility = View.GONE
                }
                2 -> {
                    holder.lockIcon.visibility = View.GONE
                    holder.finishIcon.visibility = View.VISIBLE
                }
                else -> {
                    holder.lockIcon.visibility = View.VISIBLE
                    holder.finishIcon.visibility = View.GONE
                }
            }
            // Clicks follow the same status codes: 0 and 2 only show a short toast, and 1 opens
            // the exam route. Null or any other value does nothing, even though that row looks
            // locked.
            holder.itemView.setOnClickListener{
                when(weeks[position].examinfo?.status){
                    0 -> {
                        ToastManager.showShort("请先完成该等级学习计划～")
                    }
                    1 -> {
                        Router.getInstance().openRoute(context as Activity , weeks[position].examinfo?.route)
                    }
                    2 -> {
                        ToastManager.showShort("你已完成测试")
                    }
                }
            }
        }

    }


    /**
     * The layouts match getItemViewType: 1 is the book list, 2 the banner and 3 the exam. The
     * fallback for 9 inflates the book list layout again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_chinese_picture_book, parent, false)
                BookListHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_chinese_picture_book_operating, parent, false)
                BannerHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_chinese_picture_book_test, parent, false)
                ExamHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_chinese_picture_book, parent, false)
                BookListHolder(view)
            }
        }


    }

    /**
     * On tablets only, each holder's init resizes its image or list to fixed dp sizes. The casts
     * need that view's layout params to be ConstraintLayout.LayoutParams.
     */
    inner class BannerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover = view.findViewById<CornerImageView>(R.id.iv_cover)
        init {
            if(DeviceUtils.isTablet(context)){
                val params = cover.layoutParams as ConstraintLayout.LayoutParams
                params.height = DeviceUtils.dpToPx(437F, context)
                params.width = DeviceUtils.dpToPx(365F, context)
            }
        }
    }

    inner class ExamHolder(view: View) : RecyclerView.ViewHolder(view) {
        val testImage = view.findViewById<CornerImageView>(R.id.iv_test)
        val lockIcon = view.findViewById<ImageView>(R.id.iv_lock)
        val finishIcon = view.findViewById<ImageView>(R.id.iv_finish)
        init {
            if(DeviceUtils.isTablet(context)){
                val params = testImage.layoutParams as ConstraintLayout.LayoutParams
                params.height = DeviceUtils.dpToPx(300F, context)
                params.width = DeviceUtils.dpToPx(267F, context)
            }
        }
    }

    /**
     * Only the height changes on tablets, to 442 dp. The width stays as the layout sets it.
     */
    inner class BookListHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView : RecyclerView = view.findViewById(R.id.rv_list)
        init {
            if(DeviceUtils.isTablet(context)){
                val params = recyclerView.layoutParams as ConstraintLayout.LayoutParams
                params.height = DeviceUtils.dpToPx(442F, context)
            }
        }
    }

    //给周添加item装饰类
    inner class WeekItemDecoration(private val itemCount: Int): RecyclerView.ItemDecoration(){
        /**
         * The arrow drawable depends on whether type is 101. On tablets, init replaces the
         * drawable and all four margins with larger values, so the phone values here are only
         * defaults.
         */
        private var divider : Drawable = if(type == 101){      //英语
                context.resources.getDrawable(R.drawable.icon_english_picture_books_list_right)
            }else{                 //中文
                context.resources.getDrawable(R.drawable.icon_chinese_picture_books_list_right)
            }

        private var firstLeftMargin = DeviceUtils.dpToPx(23F, context)
        private var firstRightMargin = DeviceUtils.dpToPx(27F, context)
        private var lastRightMargin = DeviceUtils.dpToPx(21F, context)
        private var middleRightMargin =  DeviceUtils.dpToPx(31F, context)
        init {
            if(DeviceUtils.isTablet(context)){
                firstLeftMargin = DeviceUtils.dpToPx(29F, context)
                firstRightMargin = DeviceUtils.dpToPx(38F, context)
                lastRightMargin = DeviceUtils.dpToPx(44F, context)
                middleRightMargin =  DeviceUtils.dpToPx(52F, context)
                divider = if(type == 101){  //英语
                    context.resources.getDrawable(R.drawable.icon_pad_english_picture_books_list_right)
                }else{
                    context.resources.getDrawable(R.drawable.icon_pad_chinese_picture_books_list_right)
                }


            }
        }


        /**
         * Position 0 gets both a left and a right offset, so the strip starts indented. Other
         * positions get only a right offset. getChildAdapterPosition returns NO_POSITION (-1) for
         * a view being removed, and that value falls into the else branch.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
             when(position){
                0 ->{
                    outRect.set(firstLeftMargin, 0 , firstRightMargin, 0)
                }
                 itemCount ->{
                   outRect.set(0, 0, lastRightMargin, 0)
                 }
                 else ->{
                    outRect.set(0, 0, middleRightMargin, 0)
                 }
             }
        }
        /**
         * Draws one arrow to the right of each visible child whose adapter position is 1 through
         * itemCount - 1, so no arrow follows the first book. Each arrow is centred vertically on
         * half the child's bottom coordinate, then shifted 8 dp down.
         */
        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(canvas, parent, state)
            val childCount = parent.childCount
            for(i in 0 until childCount){
                val view = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(view)
                if(position in 1 until itemCount){
                    val right = view.right
                    val bottom = view.bottom
                    if(DeviceUtils.isTablet(context)){
                        // On tablets the arrow runs from 9 dp to 34 dp past the child's right
                        // edge, a fixed 25 dp width that ignores the drawable's intrinsic width.
                        divider.setBounds(
                            right + DeviceUtils.dpToPx(9F, context),
                            (bottom / 2) - (divider.intrinsicHeight / 2) + DeviceUtils.dpToPx(8F, context) ,
                            right + DeviceUtils.dpToPx(34F, context),
                            (bottom / 2) + (divider.intrinsicHeight / 2) + DeviceUtils.dpToPx(8F, context))
                    }else{
                        // On phones the arrow is centred 15 dp past the child's right edge. For
                        // example, with right = 300 px, 15 dp = 45 px and an intrinsic width of 20
                        // px, the bounds run from 335 to 355 px.
                        divider.setBounds(
                            right + DeviceUtils.dpToPx(15F, context) - (divider.intrinsicWidth /2),
                            (bottom / 2) - (divider.intrinsicHeight / 2) + DeviceUtils.dpToPx(8F, context) ,
                            right + DeviceUtils.dpToPx(15F, context) + (divider.intrinsicWidth / 2),
                            (bottom / 2) + (divider.intrinsicHeight / 2) + DeviceUtils.dpToPx(8F, context))
                    }

                    // The one Drawable instance gets new bounds and is drawn once for each
                    // qualifying child.
                    divider.draw(canvas)
                }
            }
        }

    }
}
