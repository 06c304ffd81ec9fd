/*
 * Shows a landscape list of week cards that scrolls sideways and loads page by page through the
 * view model, under a header with the title, the grade and an experience bar. Each resume reloads
 * the whole list (load type 0) and scrolls to the week holding the current book. Pulling at the
 * start edge prepends earlier weeks (type 1) and pulling at the end edge appends later ones (type
 * 2); both use the offsets and more-flags saved from the last result. weekList is read by the
 * adapter, the item decoration and the locate helpers, so every change to it is followed by
 * recomputing currentWeekIndex.
 */
package com.obvalia.daltenix.quality.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvevel.business.app.AppInstance
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.util.DialogHelper
import com.alvevel.business.util.mode.PlatformConfigManager
import com.alvevel.business.widget.WavingProcessDialog
import com.alvevel.reading.profile.user.UserProfileManager
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.obvalia.daltenix.ColorRes2
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.WechatFollowHelper as WechatFollowManager
import com.obvalia.daltenix.WechatSubDlg
import com.obvalia.daltenix.china.base.ui.CartoonRefreshFooter
import com.obvalia.daltenix.china.base.ui.CartoonRefreshHeader
import com.obvalia.daltenix.chinese.list.WeekAdapter
import com.obvalia.daltenix.gradedread.ChineseDalteNixViewModel as ChinesePictureBooksViewModel
import com.obvalia.daltenix.quality.bean.ChinesePictureBooksBean
import com.obvalia.daltenix.quality.bean.Grinfo
import com.obvalia.daltenix.quality.bean.Week
import com.obvalia.utils.ext.screenWidth
import app.analytics.ReportUtils
import analytics.report.JsonMap
import app.router2.Router
import app.net.ApiClient
import app.util.DeviceUtils

/**
 * Description:分级阅读列表
 */

class ChinesePictureBooksListActivity : BaseActivity(), UserProfileManager.ProfileListener {

    //当前阅读书籍
    private var curWeekSeq = 0L
    /**
     * Week sequence and book sequence of the book being read, saved from each type 0 result and
     * matched against Week and book data by findCurrentReadBook.
     */
    private var curBookSeq = 0L
    /**
     * Paging cursor for earlier weeks, taken from the last type 0 or type 1 result and sent as the
     * first argument of a type 1 load.
     */
    private var upOffset = 0
    /**
     * Paging cursor for later weeks, taken from the last type 0 or type 2 result and sent as the
     * second argument of a type 2 load.
     */
    private var downOffset = 0

    companion object {
        /**
         * Copies only the integer "bussid" from param into the intent; getViews reads it back with
         * 201 as the default.
         */
        fun launch(activity: Activity, param: JsonMap) {
            val intent = Intent(activity, ChinesePictureBooksListActivity::class.java)
            intent.putExtra("bussid", param.getInt("bussid"))
            activity.startActivity(intent)
        }
    }

    private var parentLayout: ConstraintLayout? = null
    private var updateNoticeView: TextView? = null
    /**
     * Lazy, so the dialog is created on the first tap of the notice view and the same instance is
     * shown on later taps.
     */
    private val serviceLazy = lazy { UpdateNoticeDialog.Factory.create() }

    /**
     * Latest books data from the view model; the route clicks and the week-work click read it, and
     * it stays null until the first emission.
     */
    private var pictureBooksBean: ChinesePictureBooksBean? = null

    /**
     * Set from the WeChat follow check in onResume; it decides whether the report entry opens the
     * report page or the subscription dialog.
     */
    private var isLearnReport = false

    private var titleView: TextView? = null
    private var leftIcon: ImageView? = null
    private var bottomBgView: ImageView? = null
    private var listContainer: LinearLayout? = null
    private var levelTextView: TextView? = null
    private var levelRightIcon: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var progressNumView: TextView? = null
    private var gradingSystemIcon: ImageView? = null
    private var gradingSystemTextView: TextView? = null
    private var refreshLayout: SmartRefreshHorizontal? = null
    private var recyclerView: RecyclerView? = null
    private var currentReadRightIcon: ImageView? = null
    private var currentReadLeftIcon: ImageView? = null

    private var viewModel: ChinesePictureBooksViewModel? = null
    /**
     * The list the adapter and the item decoration index into by adapter position; a type 0 result
     * replaces it with a new list, while types 1 and 2 add to it in place.
     */
    private var weekList: MutableList<Week>? = null
    private var adapter: WeekAdapter? = null
    /**
     * More-flags from the last result; after every result they switch the end-edge load and the
     * start-edge refresh on or off.
     */
    private var hasMoreDown = false
    private var hasMoreUp = false
    /**
     * A view the adapter hands back through setViewListener; its on-screen x decides which
     * jump-to-current-book arrow is shown.
     */
    private var anchorView: View? = null
    /**
     * Adapter position of the week card holding the current book, plus the book's index inside
     * that week; both keep their old values when no match is found, starting at 0.
     */
    private var currentWeekIndex = 0
    private var currentBookIndex = 0
    private var bussId = 201

    /**
     * Set in onResume and reset to 0 in onPause, so the pause report measures only the latest
     * visible span.
     */
    private var resumeTimeMillis = 0L

    /**
     * Stays -1 until books data arrives with a grading, then goes into the pause report.
     */
    private var userMaxLevel = -1
    override fun getLayoutResId(): Int {
        return LayoutRes2.activity_chinese_picture_books_list
    }

    override fun getViews() {
        // The view model is fetched here; registerListeners and onResume call it through safe
        // calls, so they do nothing while it is null.
        bussId = intent.getIntExtra("bussid", 201)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        titleView = findViewById(ViewIds.tv_reading_program)
        leftIcon = findViewById(ViewIds.iv_left)
        bottomBgView = findViewById(ViewIds.iv_bottom_gb)
        listContainer = findViewById(ViewIds.ll_layout)
        levelTextView = findViewById(ViewIds.tv_level_reading_program)
        levelRightIcon = findViewById(ViewIds.iv_icon_level_reading_program_right)
        progressBar = findViewById(ViewIds.pb_bar)
        progressNumView = findViewById(ViewIds.tv_bar_num)
        gradingSystemIcon = findViewById(ViewIds.iv_grading_system)
        currentReadRightIcon = findViewById(ViewIds.iv_go_to_current_read_book_right)
        currentReadLeftIcon = findViewById(ViewIds.iv_go_to_current_read_book_left)
        gradingSystemTextView = findViewById(ViewIds.tv_grading_system)
        refreshLayout = findViewById(ViewIds.sl_refresh)
        recyclerView = findViewById(ViewIds.rv_list)
        parentLayout = findViewById(ViewIds.cl_parent)
        updateNoticeView = findViewById(ViewIds.tv_level_update_notice)

        viewModel = ViewModelProviders.of(this).get(ChinesePictureBooksViewModel::class.java)
        DialogHelper.showDialog(
            this,
            "每日学列表",
            "打开通知会提醒您每天来坚持学习英语和新书推荐哦~"
        )
        // Runs while isLearnReport still holds its initial false, so the entry first shows one of
        // the two non-report looks; onProfileUpdated runs it again later.
        updateReportEntry()
    }

    override fun initData(): Boolean {
        PlatformConfigManager.getInstance().pushActivity(this)
        return true
    }

    override fun initViews() {
        // A bussId of 101 switches the background, icons, title colour and grading label, and
        // later picks the other arrow drawable and the 0 report type.
        if (bussId == 101) {
            applyEnglishStyle()
        }
        if (DeviceUtils.isTablet(this)) {
            applyPadDimensions()
        }
        // Header and footer are turned 90 degrees because the refresh layout and the list run
        // horizontally; both edges stay disabled until a result sets the more-flags.
        val header = CartoonRefreshHeader(this).apply { rotation = 90f }
        val footer = CartoonRefreshFooter(this).apply { rotation = 90f }
        refreshLayout?.setRefreshFooter(footer)
        refreshLayout?.setRefreshHeader(header)
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(false)
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@ChinesePictureBooksListActivity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            // The adapter gets this list instance, but a type 0 result later hands it a fresh list
            // through updateWeeks; the decoration reads the field each time, so it follows the
            // swap.
            weekList = mutableListOf()
            this@ChinesePictureBooksListActivity.adapter =
                WeekAdapter(this@ChinesePictureBooksListActivity, weekList!!, bussId)
            this.adapter = this@ChinesePictureBooksListActivity.adapter
            addWeekItemDecoration(this)
        }
    }

    /**
     * Besides the colours, on tablets the update notice gets a larger bold text, its own
     * background and a fixed 110 by 39 dp size with a 21 dp bottom margin.
     */
    private fun applyEnglishStyle() {
        parentLayout?.setBackgroundResource(DrawableIds.bg_level_picture_book_list)
        bottomBgView?.visibility = View.GONE
        leftIcon?.setBackgroundResource(DrawableIds.icon_orange_left_reading_program)
        gradingSystemTextView?.text = "等级说明"
        gradingSystemIcon?.setImageResource(DrawableIds.icon_grading_system_english)
        titleView?.setTextColor(resources.getColor(ColorRes2.bg_ff9b37))
        currentReadRightIcon?.setImageResource(DrawableIds.english_picture_level_current_read_right)
        currentReadLeftIcon?.setImageResource(DrawableIds.english_picture_level_current_read_left)
        if (DeviceUtils.isTablet(this)) {
            updateNoticeView?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f)
                paint?.isFakeBoldText = true
                setBackgroundResource(DrawableIds.bg_level_update_notice_pad)
            }
            (updateNoticeView?.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = DeviceUtils.dpToPx(110f, this@ChinesePictureBooksListActivity)
                height = DeviceUtils.dpToPx(39f, this@ChinesePictureBooksListActivity)
                setMargins(
                    0, 0, 0,
                    DeviceUtils.dpToPx(21f, this@ChinesePictureBooksListActivity)
                )
            }
        }
    }

    private fun applyPadDimensions() {
        applyDimensions()
    }

    /**
     * Sets tablet-only sizes, margins, paddings and text sizes on the header, progress, side
     * entries, list container and arrow icons; it is called only from applyPadDimensions, and only
     * on tablets.
     */
    private fun applyDimensions() {
        (leftIcon?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width =
                DeviceUtils.dpToPx(54f, this@ChinesePictureBooksListActivity)
            height =
                DeviceUtils.dpToPx(54f, this@ChinesePictureBooksListActivity)
            setMargins(DeviceUtils.dpToPx(40f, this@ChinesePictureBooksListActivity), 0, 0, 0)
        }
        (titleView?.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = DeviceUtils.dpToPx(48f, this@ChinesePictureBooksListActivity)
            setMargins(
                DeviceUtils.dpToPx(52f, this@ChinesePictureBooksListActivity),
                DeviceUtils.dpToPx(48f, this@ChinesePictureBooksListActivity), 0, 0
            )
        }
        titleView?.apply {
            setPadding(
                DeviceUtils.dpToPx(66f, this@ChinesePictureBooksListActivity),
                0,
                DeviceUtils.dpToPx(24f, this@ChinesePictureBooksListActivity),
                0
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
            paint?.isFakeBoldText = true
            setBackgroundResource(DrawableIds.bg_corner_white_27)
        }
        (levelTextView?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = DeviceUtils.dpToPx(124f, this@ChinesePictureBooksListActivity)
            height = DeviceUtils.dpToPx(48f, this@ChinesePictureBooksListActivity)
        }
        levelTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
        levelTextView?.setPadding(
            DeviceUtils.dpToPx(40f, this@ChinesePictureBooksListActivity),
            0,
            0,
            0
        )
        (levelRightIcon?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = DeviceUtils.dpToPx(8f, this@ChinesePictureBooksListActivity)
            height = DeviceUtils.dpToPx(13f, this@ChinesePictureBooksListActivity)
            setMargins(0, 0, DeviceUtils.dpToPx(35f, this@ChinesePictureBooksListActivity), 0)
        }
        (progressBar?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = DeviceUtils.dpToPx(326f, this@ChinesePictureBooksListActivity)
            height = DeviceUtils.dpToPx(9f, this@ChinesePictureBooksListActivity)
        }
        progressNumView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        // One 48 dp square is shared by the grading icon and the report icon so the two side
        // entries line up.
        val size = DeviceUtils.dpToPx(48f, this@ChinesePictureBooksListActivity)
        (gradingSystemIcon?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = size
            height = size
        }
        val reportIcon = findViewById<ImageView>(ViewIds.iv_report)
        (reportIcon?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = size
            height = size
        }
        val rootGradingSystem = findViewById<ConstraintLayout>(ViewIds.root_grading_system)
        (rootGradingSystem.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.setMargins(0, DeviceUtils.dpToPx(38f, this@ChinesePictureBooksListActivity), 0, 0)
        }
        val rootReport = findViewById<ConstraintLayout>(ViewIds.root_report)
        (rootReport.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.setMargins(0, DeviceUtils.dpToPx(38f, this@ChinesePictureBooksListActivity), 0, 0)
        }
        gradingSystemTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        findViewById<TextView>(ViewIds.tv_report)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        (listContainer?.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = DeviceUtils.dpToPx(442f, this@ChinesePictureBooksListActivity)
        }
        (bottomBgView?.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = DeviceUtils.dpToPx(259f, this@ChinesePictureBooksListActivity)
        }
        (currentReadLeftIcon?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = DeviceUtils.dpToPx(62f, this@ChinesePictureBooksListActivity)
            height = DeviceUtils.dpToPx(41f, this@ChinesePictureBooksListActivity)
            val top = DeviceUtils.dpToPx(15f, this@ChinesePictureBooksListActivity)
            topMargin = top
            topMargin =
                DeviceUtils.dpToPx(25f, this@ChinesePictureBooksListActivity)
        }
        (currentReadRightIcon?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = DeviceUtils.dpToPx(62f, this@ChinesePictureBooksListActivity)
            height = DeviceUtils.dpToPx(41f, this@ChinesePictureBooksListActivity)
            val top = DeviceUtils.dpToPx(15f, this@ChinesePictureBooksListActivity)
            topMargin = top
            topMargin =
                DeviceUtils.dpToPx(25f, this@ChinesePictureBooksListActivity)
        }
    }

    //计算对应条目的间距，并在每周卡片前绘制箭头
    private fun addWeekItemDecoration(view: RecyclerView) {
        // The arrow drawn before each wtype 3 card; bussId 101 picks the English variant.
        val endIcon = if (bussId == 101) {
            resources.getDrawable(DrawableIds.icon_english_picture_books_right)
        } else {
            resources.getDrawable(DrawableIds.icon_chinese_picture_books_right)
        }
        // Phone spacing in dp: wtype 3 gets 61 before and 30 after, wtype 1 gets 30 before, wtype
        // 2 gets 40 before; tablets use 88/40, 40 and 50, and a fixed 30 dp arrow height.
        var type3ItemOffsetStart = DeviceUtils.dpToPx(61f, this)
        var type3ItemOffsetEnd = DeviceUtils.dpToPx(30f, this)
        var type1ItemOffsetStart = DeviceUtils.dpToPx(30f, this)
        var type2ItemOffsetStart = DeviceUtils.dpToPx(40f, this)

        //高度
        var iconHeight = endIcon.intrinsicHeight

        if (DeviceUtils.isTablet(this)) {
            type3ItemOffsetStart = DeviceUtils.dpToPx(88f, this)
            type3ItemOffsetEnd = DeviceUtils.dpToPx(40f, this)
            type1ItemOffsetStart = DeviceUtils.dpToPx(40f, this)
            type2ItemOffsetStart = DeviceUtils.dpToPx(50f, this)

            iconHeight = DeviceUtils.dpToPx(30f, this)
        }
        // The guard keeps the decoration from being added twice if initViews runs again, which
        // would double the offsets and arrows.
        if (view.itemDecorationCount == 0) {
            view.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val itemPosition = parent.getChildAdapterPosition(view)
                    // Items that are being removed or not yet bound have no adapter position;
                    // without this return, get(-1) would be called on weekList.
                    if (itemPosition == RecyclerView.NO_POSITION) return
                    val viewType = if (weekList?.get(itemPosition)?.wtype == 3) {
                        3
                    } else if (weekList?.get(itemPosition)?.wtype == 1) {
                        1
                    } else if (weekList?.get(itemPosition)?.wtype == 2) {
                        2
                    } else {
                        // Any other wtype, or a missing list, maps to 0, which leaves outRect as
                        // the superclass set it, with no extra spacing.
                        0
                    }
                    when (viewType) {
                        3 -> {
                            //左间距，右间距
                            outRect.set(type3ItemOffsetStart, 0, type3ItemOffsetEnd, 0)
                        }
                        1 -> {
                            //左间距
                            outRect.set(type1ItemOffsetStart, 0, 0, 0)
                        }
                        2 -> {
                            //左间距
                            outRect.set(type2ItemOffsetStart, 0, 0, 0)
                        }
                    }
                }

                override fun onDrawOver(
                    canvas: Canvas,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.onDraw(canvas, parent, state)
                    // Only attached children are drawn, so arrows appear just for visible wtype 3
                    // cards, placed in the gap the offset opened before them.
                    for (i in 0 until parent.childCount) {
                        val child = parent.getChildAt(i)
                        //获得child的位置
                        val parentPos = parent.getChildAdapterPosition(child)
                        if (parentPos >= 0 && (weekList?.get(parentPos)?.wtype == 3)) {
                            val left = child.left
                            val bottom = child.bottom
                            // On tablets the arrow fills a fixed box from 60 dp to 30 dp before
                            // the card's left edge; on phones it starts 40 dp before the left edge
                            // at its natural width. Both are centred on half the child's bottom
                            // coordinate.
                            if (DeviceUtils.isTablet(this@ChinesePictureBooksListActivity)) {
                                endIcon.setBounds(
                                    left - DeviceUtils.dpToPx(
                                        60f,
                                        this@ChinesePictureBooksListActivity
                                    ),
                                    bottom / 2 - iconHeight / 2,
                                    left - DeviceUtils.dpToPx(
                                        30f,
                                        this@ChinesePictureBooksListActivity
                                    ),
                                    bottom / 2 + iconHeight / 2
                                )
                            } else {
                                endIcon.setBounds(
                                    left - DeviceUtils.dpToPx(
                                        40f,
                                        this@ChinesePictureBooksListActivity
                                    ),
                                    bottom / 2 - endIcon.intrinsicHeight / 2,
                                    left - DeviceUtils.dpToPx(
                                        40f,
                                        this@ChinesePictureBooksListActivity
                                    ) + endIcon.intrinsicWidth,
                                    bottom / 2 + endIcon.intrinsicHeight / 2
                                )
                            }
                            endIcon.draw(canvas)
                        }
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UserProfileManager.getInstance().removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Reports how long the page was in front, as the time since the latest onResume, with the
        // user's grade and 0 or 1 for the book type, the same mapping trackPageEnter uses.
        ReportUtils.reportWithParams(
            this,
            "绘本_分级阅读_绘本列表页",
            "页面停留时长",
            mapOf(
                "user_max_reading_level" to userMaxLevel,
                "stay_microseconds" to (System.currentTimeMillis() - resumeTimeMillis).toString(),
                "picbook_type" to if (bussId == 101) {
                    0
                } else {
                    1
                }
            )
        )
        resumeTimeMillis = 0L
    }

    override fun onResume() {
        resumeTimeMillis = System.currentTimeMillis()
        //总是刷新一遍数据
        viewModel?.loadBookList(0, 0, 0, bussId)
        WavingProcessDialog.show(this)
        // The report entry is shown or hidden only when the platform config enables it; otherwise
        // its visibility is left as the layout set it.
        WechatFollowManager.checkWechatFollow(object : WechatFollowManager.FollowCheckCallback {
            override fun onResult(followed: Boolean) {
                isLearnReport = followed
                if (PlatformConfigManager.getInstance().isReportEntryEnabled) {
                    if (isLearnReport) {
                        findViewById<TextView>(ViewIds.tv_report).visibility = View.VISIBLE
                        findViewById<ImageView>(ViewIds.iv_report).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(ViewIds.tv_report).visibility = View.GONE
                        findViewById<ImageView>(ViewIds.iv_report).visibility = View.GONE
                    }
                }
                // Requested after isLearnReport is set, so an onProfileUpdated that follows
                // refreshes the report entry text and icon with the new follow state.
                UserProfileManager.getInstance().refreshProfile()
            }
        })
        super.onResume()
    }


    override fun registerListeners() {
        // Pairs with removeListener in onDestroy.
        UserProfileManager.getInstance().addListener(this)
        leftIcon?.setOnClickListener {
            finish()
        }
        levelTextView?.setOnClickListener {
            // Both routes come from the latest books data and are null until it arrives.
            Router.getInstance().open(this, pictureBooksBean?.adjustroute)
        }
        findViewById<ConstraintLayout>(ViewIds.root_grading_system)?.setOnClickListener {
            Router.getInstance().open(this, pictureBooksBean?.gradeinforoute)
        }

        findViewById<ConstraintLayout>(ViewIds.root_report)?.setOnClickListener {

            ReportUtils.reportTaggedDefault("绘本_每日学学习报告按钮", "按钮_click")
            // A followed user opens the report web page, with the release or test host chosen by
            // ApiClient.isReleaseEnv; anyone else gets the subscription dialog.
            if (isLearnReport) {
                val url =
                    "/web?url=https%3A%2F%2F${if (ApiClient.isReleaseEnv()) "www" else "test"}" +
                            ".readingapp.example%2Fpicture%2Fpicture-book-game-online%2Flearn-report.html" +
                            "%3Fpalfish_fullscreen%3D1" +
                            "%26palfish_immersive%3D1" +
                            "%26disable_back_icon%3D1"
                Router.getInstance().open(this, url)
            } else {
                WechatSubDlg.show(this, 1, false)
            }
        }

        // The result type mirrors the third argument of loadBookList: 0 replaces the list and
        // relocates the current book, 1 prepends earlier weeks, 2 appends later ones.
        viewModel?.booksList?.observe(this) { it ->
            when (it.type) {
                0 -> {
                    WavingProcessDialog.dismiss(this)
                    weekList = it.weeks.toMutableList()
                    // curWeekSeq and curBookSeq must be saved before locateCurrentReadBook, which
                    // reads them to find the current week and book.
                    adapter?.updateWeeks(weekList!!)

                    //定位当前阅读
                    curWeekSeq = it.curweekseq
                    curBookSeq = it.curbookseq
                    upOffset = it.upoffset
                    downOffset = it.downoffset
                    hasMoreDown = it.downmore
                    hasMoreUp = it.upmore
                    locateCurrentReadBook(curWeekSeq, curBookSeq)
                    showUpdateNoticeIfFirstTime(it.isolduser)
                }
                1 -> {
                    if (weekList.isNullOrEmpty()) {
                        weekList = mutableListOf()
                    }
                    // Prepending moves every existing item right by it.weeks.size, so
                    // notifyItemRangeInserted keeps the bound views, and findCurrentReadBook must
                    // recompute currentWeekIndex or the jump arrows would scroll to a wrong week.
                    // For example, 3 prepended weeks move index 5 to index 8.
                    weekList?.addAll(0, it.weeks.toMutableList())
                    adapter?.weeks = weekList!!
                    adapter?.notifyItemRangeInserted(0, it.weeks.size)
                    upOffset = it.upoffset
                    hasMoreUp = it.upmore
                    findCurrentReadBook(curWeekSeq, curBookSeq)
                    refreshLayout?.finishRefresh()
                }
                2 -> {
                    if (weekList.isNullOrEmpty()) {
                        weekList = mutableListOf()
                    }
                    // Appending keeps existing positions, but the current book is searched again,
                    // since the new weeks may contain it.
                    weekList?.addAll(it.weeks.toMutableList())
                    adapter?.updateWeeks(weekList!!)
                    downOffset = it.downoffset
                    hasMoreDown = it.downmore
                    findCurrentReadBook(curWeekSeq, curBookSeq)
                    refreshLayout?.finishLoadMore()
                }
            }
            //设置是否可加载
            refreshLayout?.setEnableLoadMore(hasMoreDown)
            refreshLayout?.setEnableRefresh(hasMoreUp)
        }

        viewModel?.books?.observe(this) {
            this.pictureBooksBean = it
            updateGradingViews()
        }
        viewModel?.charactersDialog?.observe(this) {
            // Opens the week plan dialog for the characters that loadCharacters fetched after a
            // week-work click.
            WeekPlanDialog.newInstance(it.weekbooknum.toString(), it.list, bussId)
                .show(supportFragmentManager, "week_plan")
        }

        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Start-edge pull: requests type 1 with the saved upOffset, or closes the refresh
                // at once when the last result said no earlier weeks exist.
                if (hasMoreUp) {
                    viewModel?.loadBookList(upOffset, 0, 1, bussId)
                } else {
                    this@ChinesePictureBooksListActivity.refreshLayout?.finishRefreshWithNoMoreData()
                }
            }
        })
        refreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // End-edge pull: requests type 2 with the saved downOffset, or closes the load at
                // once when no later weeks remain.
                if (hasMoreDown) {
                    viewModel?.loadBookList(0, downOffset, 2, bussId)
                } else {
                    this@ChinesePictureBooksListActivity.refreshLayout?.finishLoadMoreWithNoMoreData()
                }
            }
        })
        adapter?.setWeekWorkClickListener {
            // Grading falls back to 0 when the books data or its grinfo has not arrived.
            val grading = pictureBooksBean?.grinfo?.grading ?: 0
            viewModel?.loadCharacters(it, grading, bussId)
        }
        adapter?.setViewListener { it ->
            anchorView = it
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private val narrowOffset = DeviceUtils.dpToPx(93f, this@ChinesePictureBooksListActivity)
            private val wideOffset = DeviceUtils.dpToPx(134f, this@ChinesePictureBooksListActivity)
            // Compares the anchor's window x with the screen: beyond the right edge shows the
            // right arrow; further left than minus 93 dp (134 dp on tablets) shows the left arrow;
            // any other non-zero x hides both. An x of exactly 0, which a null anchor also leaves,
            // changes nothing.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val location = IntArray(2)
                anchorView?.getLocationInWindow(location)
                if (location[0] > this@ChinesePictureBooksListActivity.screenWidth) {
                    currentReadRightIcon?.visibility = View.VISIBLE
                    currentReadLeftIcon?.visibility = View.GONE
                } else if (location[0] < -(if (DeviceUtils.isTablet(this@ChinesePictureBooksListActivity)) wideOffset else narrowOffset)) {
                    currentReadRightIcon?.visibility = View.GONE
                    currentReadLeftIcon?.visibility = View.VISIBLE
                } else if (location[0] != 0) {
                    currentReadRightIcon?.visibility = View.GONE
                    currentReadLeftIcon?.visibility = View.GONE
                }
            }
        })
        currentReadLeftIcon?.setOnClickListener {
            locateCurrentReadBook(curWeekSeq, curBookSeq)
        }
        currentReadRightIcon?.setOnClickListener {
            locateCurrentReadBook(curWeekSeq, curBookSeq)
        }
        updateNoticeView?.setOnClickListener {
            // Storing the per-user key makes showUpdateNoticeIfFirstTime skip the notice on later
            // loads; it is hidden right away as well.
            getUpdateDialogInstance().show(supportFragmentManager, "update")
            //存下第一次点击记录
            AppInstance.getAppComponent().preferences.edit()
                .putBoolean("firstClickUpdateNotice${AppInstance.getAppComponent().account.userId}", true).apply()
            updateNoticeView?.isVisible = false
        }
    }

    /**
     * Searches only wtype 1 weeks for the matching week sequence and marks the matching book as
     * currently read. When several weeks or books match, the last one wins, and marks set by
     * earlier calls are not cleared here.
     */
    private fun findCurrentReadBook(weekSeq: Long, bookSeq: Long) {
        weekList?.forEachIndexed { index1, week ->
            if (week.wtype == 1 && week.weekinfo.cardinfo.weekseq == weekSeq) {
                currentWeekIndex = index1
                week.weekinfo.books.forEachIndexed { index2, book ->
                    if (bookSeq == book.sequence) {
                        book.currentReadBook = true
                        currentBookIndex = index2
                    }
                }
            }
        }
    }

    private fun locateCurrentReadBook(weekSeq: Long, bookSeq: Long) {
        findCurrentReadBook(weekSeq, bookSeq)
        // Shifts the week card left by 200 dp per earlier book in that week, or 300 dp on tablets.
        // For example, book index 2 on a phone gives an offset of 400 dp, passed as -400 dp so the
        // card's start lies before the list's start edge.
        val offset =
            if (DeviceUtils.isTablet(this)) currentBookIndex * DeviceUtils.dpToPx(
                300f,
                this
            ) else currentBookIndex * DeviceUtils.dpToPx(200f, this)
        // Both arrows are hidden because the scroll brings the anchor into view; onScrolled shows
        // them again once it leaves.
        currentReadRightIcon?.visibility = View.GONE
        currentReadLeftIcon?.visibility = View.GONE
        (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            currentWeekIndex,
            -offset
        )

    }

    private fun showUpdateNoticeIfFirstTime(type: Int) {
        //是否是老用户是否第一次点击该分级阅读列表
        if (type == 1 && bussId == 101) {
            if (!AppInstance.getAppComponent().preferences.contains("firstClickUpdateNotice${AppInstance.getAppComponent().account.userId}")) {
                updateNoticeView?.isVisible = true
            }
        }
    }

    private fun updateGradingViews() {
        // A missing or empty module title falls back to the Chinese default title.
        titleView?.text = if (pictureBooksBean?.moduletitle.isNullOrEmpty()) {
            "中文分级阅读"
        } else {
            pictureBooksBean?.moduletitle
        }
        userMaxLevel = pictureBooksBean?.grinfo?.grading ?: -1
        levelTextView?.text = pictureBooksBean?.grinfo?.gradingtitle
        progressNumView?.text =
            "${pictureBooksBean?.grinfo?.curexp}/${pictureBooksBean?.grinfo?.totalexp}"
        // Integer percent: curexp 30 of totalexp 120 gives 3000 / 120 = 25. A missing curexp
        // counts as 1, and a missing totalexp as a divisor of 1.
        val progress =
            (pictureBooksBean?.grinfo?.curexp ?: 1) * 100 / (pictureBooksBean?.grinfo?.totalexp
                ?: 1)
        progressBar?.progress = progress
        // Runs on every books emission, so each update of the books data sends another page-enter
        // report.
        trackPageEnter(pictureBooksBean?.grinfo)
    }

    override fun isForceLandscape(): Boolean {
        return true
    }

    private fun getUpdateDialogInstance(): UpdateNoticeDialog {
        return serviceLazy.value
    }

    private fun updateReportEntry() {
        try {
            // Three looks: the report label and icon for followed users, otherwise a welfare label
            // for VIPs or a free-SVIP label for everyone else. Any exception during the lookup is
            // only printed.
            if (isLearnReport) {
                findViewById<TextView>(ViewIds.tv_report).text = "学习报告"
                findViewById<ImageView>(ViewIds.iv_report).setImageResource(DrawableIds.icon_learn_report)
            } else {
                if (WechatFollowManager.isVip()) {
                    findViewById<TextView>(ViewIds.tv_report).text = "乐读福利"
                    findViewById<ImageView>(ViewIds.iv_report).setImageResource(DrawableIds.icon_gift)
                } else {
                    findViewById<TextView>(ViewIds.tv_report).text = "免费领SVIP"
                    findViewById<ImageView>(ViewIds.iv_report).setImageResource(DrawableIds.icon_get_svip)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun trackPageEnter(grinfo: Grinfo?) {

        // Nothing is reported while grinfo is null; otherwise the report carries the book type (0
        // for bussId 101, 1 otherwise), the current and total experience, and the grade title.
        grinfo?.let {
            ReportUtils.reportWithParams(
                this,
                "绘本_分级阅读_绘本列表页",
                "页面进入",
                mapOf(
                    "picbook_type" to if (bussId == 101) {
                        0
                    } else {
                        1
                    },
                    "read_num" to it.curexp,
                    "total_num" to it.totalexp,
                    "degree" to it.gradingtitle
                )

            )
        }

    }

    /**
     * Called by UserProfileManager through the listener registered in registerListeners, so the
     * report entry follows profile changes such as VIP status.
     */
    override fun onProfileUpdated() {
        updateReportEntry()
    }
}
