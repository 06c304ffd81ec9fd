/*
 * Shows a book's detail page and keeps it filled from the latest value of
 * BoutiqueBookViewModel.detail. initData reads the book id and library type from the intent and
 * registers an observer. On each emission the observer fills the cover, tags, type, voice,
 * difficulty, price, intro, learning entries, word grid, purchase buttons and share banner.
 * onResume reloads the detail every time, so the observer runs again on each return to the page.
 * The getViews override assigns the lateinit views that the observer and listeners read. Analytics
 * reports, the collect toggle, routing and a share sheet, whose item 8 goes through ShareViewModel
 * to a share card, hang off those views.
 */
package com.obvalia.daltenix.quality.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.web.WebBridge
import analytics.report.JsonMap
import app.router2.Router
import app.analytics.ReportUtils
import com.alvevel.business.share.ShareConfig.ShareChannel
import com.alvevel.business.app.AppHolder
import com.alvevel.business.app.BaseActivity
import app.service.ActionRouter
import app.service.ServiceLocator
import h.c.a.exchange.model.ExchangeView as IAchievementCheckService
import com.alvevel.business.service.profile.IReadProfileService
import com.alvevel.business.share.ShareDlg
import com.alvevel.business.share.ShareEntry
import com.alvevel.business.share.ShareManager
import com.alvevel.business.share.ShareViewModel
import com.alvevel.business.share.card.CardClassShareActivity
import com.alvevel.business.util.DialogHelper
import com.alvevel.business.util.mode.AppModeManager
import com.alvevel.business.widget.WavingProcessDialog
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.DalteNixShare
import com.obvalia.daltenix.ShareTextApi
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.buildDefaultBlurUrl
import com.obvalia.daltenix.booklist.views.EngExpandableTextView
import com.obvalia.daltenix.gradedread.BoutiqueBookViewModel
import com.obvalia.daltenix.detailnew.ui.NewBookCorner
import com.obvalia.daltenix.playlist.controller.PlaylistApi
import com.obvalia.daltenix.quality.model.Character
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.toast.ToastHelper
import app.chat.message.MessageType as RequestParams
import org.json.JSONException
import org.json.JSONObject

/**
 * The class is open, so it can be subclassed. All page state lives in the fields below and is
 * reset only when the activity is recreated.
 */
open class QualityActivity : BaseActivity() {
    companion object {
        /**
         * Copies book_id as a Long and libType as an Int from the JsonMap into intent extras under
         * the same keys that initData reads back. The caller's activity starts this one.
         */
        fun start(activity: Activity, param: JsonMap) {
            val intent = Intent(activity, QualityActivity::class.java)
            intent.putExtra("book_id", param.getLong("book_id"))
            intent.putExtra("libType", param.getInt("libType"))
            activity.startActivity(intent)
        }
    }

    /**
     * Stays 0 until initData reads the extra, and is 0 when the extra is missing. It is the id
     * passed to loadDetail on every resume and sent with the enter, stay, purchase and
     * share-record reports.
     */
    private var bookId = 0L

    /**
     * The enter, stay and share-button reports map 0 to picbook_type 2 and any other value to 3.
     * The purchase and collect reports send the raw value instead. A value of 1 also retitles the
     * intro heading in initData.
     */
    private var libType = 0

    private lateinit var ivBg: ImageView

    private lateinit var bookCover: NewBookCorner
    private lateinit var tvBookTitle: TextView
    private lateinit var bookTag: RecyclerView
    private lateinit var tvBookType: TextView
    private lateinit var layoutVoice: View
    private lateinit var tvBookVoice: TextView
    private lateinit var tvBookDifficultTitle: TextView
    private lateinit var tvBookDifficult: TextView
    private lateinit var tvBookPriceTitle: TextView
    private lateinit var tvBookPrice: TextView
    private lateinit var tvBookWordsTitle: TextView
    private lateinit var tvBookDesc: TextView
    private lateinit var layoutEnter: NewFunEnterLayout
    private lateinit var ivBack: View
    private lateinit var ivCollect: View
    private lateinit var ivShare: View
    private lateinit var tvShareTop: TextView
    private lateinit var tvShareTopLabel: ImageView
    private lateinit var wordList: RecyclerView
    private lateinit var scrollview: NestedScrollView
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var viewModel: BoutiqueBookViewModel
    /**
     * CharacterAdapter receives this same list object in initViews. The observer therefore mutates
     * it in place and notifies the adapter; it never assigns a new list.
     */
    val characters = mutableListOf<Character>()
    /**
     * Created on first access, normally when initViews hands it to CharacterAdapter. onDestroy
     * releases it, which also creates it first if nothing touched it before.
     */
    val mediaPlayer: MediaPlayer by lazy { MediaPlayer() }

    // 统计停留时间
    private var stayStartTime = 0L

    // 标记页面数据是否已加载完成
    private var dataLoaded = false
    /**
     * Set when the achievement callback arrives while the activity is stopped. onResume clears it
     * and runs onEnter once.
     */
    private var pendingAchievementCheck = false
    /**
     * Created on the first findCachedView call and never cleared. A view stays cached for the life
     * of the activity once it has been looked up.
     */
    private var viewCache: java.util.HashMap<Int, View>? = null

    /**
     * These four views belong to the purchase area. The observer shows it as a group only when
     * ebookpricetext is non-empty.
     */
    private lateinit var tvPurchaseTitleNums: TextView
    private lateinit var tvPurchaseSingleBuy: TextView
    private lateinit var tvPurchaseVipFree: TextView
    private lateinit var groupPurchase: Group

    // 分享奖励文案 (用于上报)
    private var shareRewardContent = ""

    // 检查成就系统
    private fun checkAchievement() {
        // The service is looked up by path on every call and cast to the imported alias. onResult
        // is called with two zero arguments and a callback that decides when onEnter runs.
        val service = ServiceLocator.getService("/profile/achievement/check") as IAchievementCheckService
        // canHandle accepts every message, so reset is the step that acts on the result.
        service.onResult(0, 0, object : ActionRouter {
            override fun canHandle(errMsg: String): Boolean {
                return true
            }

            override fun reset() {
                try {
                    // While the activity is stopped the check is flagged and run on resume.
                    // Otherwise onEnter runs at once. Exceptions are printed, not rethrown.
                    if (isStoped()) {
                        // Running onEnter while stopped is deferred; onResume picks up the flag
                        // and performs the call then.
                        pendingAchievementCheck = true
                    } else {
                        service.onEnter(this@QualityActivity)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    // 计算学习状态 (0: none, 1: learned, 2: lock)
    private fun computeLearnStatus(type: Int): Int {
        // Reads ext from the latest detail. Before any detail has loaded, info is null and types 1
        // to 4 all give 0. For each type the "has" flag wins over the matching lock flag. Example:
        // type 2 with haslisten false and listenlock true returns 2, type 3 with hasrecord true
        // returns 1 whatever recordlock says, and type 5 returns -1.
        val info = viewModel.detail.value?.ext
        return when (type) {
            1 -> {
                when {
                    info?.haslistenexplain == true -> 1
                    info?.listenexplainlock == true -> 2
                    else -> 0
                }
            }
            2 -> {
                when {
                    info?.haslisten == true -> 1
                    info?.listenlock == true -> 2
                    else -> 0
                }
            }
            3 -> {
                when {
                    info?.hasrecord == true -> 1
                    info?.recordlock == true -> 2
                    else -> 0
                }
            }
            4 -> {
                when {
                    info?.hasexpand == true -> 1
                    info?.expandlock == true -> 2
                    else -> 0
                }
            }
            else -> -1
        }
    }

    // 统一上报页面进入
    private fun reportPageEnter() {
        // On the first resume, onResume calls this before any detail exists, so it returns here.
        // The first emission then calls it directly. dataLoaded never goes back to false, so every
        // later resume reports immediately and also re-runs the achievement check.
        if (!dataLoaded) return

        // 1. 检查成就
        checkAchievement()

        // 2. 上报页面进入事件
        val profileService = ServiceLocator.getService("/profile/user") as IReadProfileService
        // user_max_reading_level is fixed at -1. user_eng_vip_type is "1" only when the level is
        // exactly 1. vip_biz_type is the level as text, or "0" when the service or level is null.
        // share_reward_content stays empty until an emission carries a banner text.
        ReportUtils.reportWithParams(
            this@QualityActivity,
            "绘本_精品区_绘本详情页_v2105",
            "页面进入",
            mutableMapOf(
                "book_id" to bookId,
                "study_module_type" to 2,
                "user_max_reading_level" to -1,
                "picbook_type" to if (libType == 0) 2 else 3,
                "user_eng_vip_type" to if (profileService?.getLevel() == 1) "1" else "0",
                "vip_biz_type" to (profileService?.getLevel()?.toString() ?: "0"),
                "share_reward_content" to shareRewardContent,
            )
        )
    }

    // 更新导航栏收藏图标状态
    private fun updateCollectIconState() {
        // When the floating top bar is showing, this defers to the dark variant so the icon
        // matches the bar. Otherwise it picks the normal pair, treating a null iscollect or an
        // unloaded detail as not collected.
        if (findCachedView<View>(ViewIds.topback).visibility == View.VISIBLE) {
            updateCollectIconStateDark()
            return
        }
        val info = viewModel.detail.value?.ent?.productinfo
        val isCollected = info?.iscollect == true
        findCachedView<ImageView>(ViewIds.collect).setImageResource(
            if (isCollected) DrawableIds.nav_collected else DrawableIds.nav_collect
        )
    }

    // 更新导航栏收藏图标状态 (滚动后)
    private fun updateCollectIconStateDark() {
        // Always uses the "2" drawables, whatever the top bar's state. The collected state is read
        // the same way as in updateCollectIconState.
        val info = viewModel.detail.value?.ent?.productinfo
        val isCollected = info?.iscollect == true
        findCachedView<ImageView>(ViewIds.collect).setImageResource(
            if (isCollected) DrawableIds.nav_collected2 else DrawableIds.nav_collect2
        )
    }

    // 切换导航栏图标为普通状态 (滚回顶部)
    private fun setNavNormalIcons() {
        // Only the share and back icons change here. The collect icon is switched separately by
        // updateCollectIconState, which the scroll listener calls next to this.
        findCachedView<ImageView>(ViewIds.share).setImageResource(DrawableIds.nav_share)
        findCachedView<ImageView>(ViewIds.iv_back).setImageResource(DrawableIds.nav_back)
    }

    // 切换导航栏图标为选中状态 (滚动后顶部栏可见)
    private fun setNavSelectedIcons() {
        // This is the counterpart of setNavNormalIcons for the state after scrolling.
        findCachedView<ImageView>(ViewIds.share).setImageResource(DrawableIds.nav_share2)
        findCachedView<ImageView>(ViewIds.iv_back).setImageResource(DrawableIds.nav_back2)
    }

    override fun getLayoutResId(): Int {
        // The fullscreen window flag is added as a side effect each time the layout id is
        // requested.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        return LayoutRes2.activity_quality_detail
    }

    override fun getViews() {
        // This binds every lateinit view field. Touching any of them from another hook before this
        // runs throws UninitializedPropertyAccessException.
        ivBg = findViewById(ViewIds.iv_bg)
        bookCover = findViewById(ViewIds.book_cover)
        tvBookTitle = findViewById(ViewIds.tv_book_title)
        bookTag = findViewById(ViewIds.book_tag)
        tvBookType = findViewById(ViewIds.tv_book_type)
        layoutVoice = findViewById(ViewIds.layout_voice)
        tvBookVoice = findViewById(ViewIds.tv_book_voice)
        tvBookDifficultTitle = findViewById(ViewIds.tv_book_difficult_title)
        tvBookDifficult = findViewById(ViewIds.tv_book_difficult)
        tvBookPriceTitle = findViewById(ViewIds.tv_book_price_title)
        tvBookPrice = findViewById(ViewIds.tv_book_price)
        tvBookWordsTitle = findViewById(ViewIds.tv_book_words_title)
        tvBookDesc = findViewById(ViewIds.tv_book_desc)
        layoutEnter = findViewById(ViewIds.layout_enter)
        ivBack = findViewById(ViewIds.iv_back)
        ivCollect = findViewById(ViewIds.collect)
        ivShare = findViewById(ViewIds.share)
        tvShareTop = findViewById(ViewIds.book_detail_share_top)
        tvShareTopLabel = findViewById(ViewIds.book_detail_share_top_label)
        wordList = findViewById(ViewIds.word_list)
        scrollview = findViewById(ViewIds.layout_scroll)
        tvPurchaseTitleNums = findViewById(ViewIds.tv_purchase_title_nums)
        tvPurchaseSingleBuy = findViewById(ViewIds.tv_purchase_single_buy)
        tvPurchaseVipFree = findViewById(ViewIds.tv_purchase_vip_free)
        groupPurchase = findViewById(ViewIds.group_purchase)

        // 该模式下隐藏分享入口
        if (AppModeManager.getInstance().isFullScreen()) {
            // Looking the share icon up through findCachedView stores it in viewCache. It is the
            // same view that ivShare holds.
            findCachedView<ImageView>(ViewIds.share).visibility = View.GONE
            tvShareTop.visibility = View.GONE
            tvShareTopLabel.visibility = View.GONE
        }

        // The notification tip request is made every time getViews runs, with the page name and
        // prompt text as arguments.
        DialogHelper.showNotificationTip(
            this,
            "绘本详情页",
            "打开通知方便收到您收到录音作品审核的结果和新书推荐吆~"
        )
    }

    override fun initData(): Boolean {
        // Both extras default to 0 when absent.
        bookId = intent.getLongExtra("book_id", 0)
        libType = intent.getIntExtra("libType", 0)
        // The loading dialog is dismissed as the first step of the detail observer, so it stays up
        // until the first detail arrives.
        WavingProcessDialog.show(this)

        // ViewModelProviders.of(this) scopes the model to this activity. After recreation the
        // observer receives the last stored detail again.
        viewModel = ViewModelProviders.of(this)[BoutiqueBookViewModel::class.java]
        viewModel.detail.observe(this, Observer { data ->
            WavingProcessDialog.dismiss(this)
            // This runs on every emission, including the reload triggered by each onResume. Every
            // step below therefore overwrites the previous state rather than adding to it.
            val info = data.ent.bookinfo
            bookCover.setBookCover(info.cover.tiny)
            bookCover.setTagType(info.paytype)
            AppHolder.getInstance().socialService.loadImage(info.cover.tiny.buildDefaultBlurUrl(), ivBg)
            tvBookTitle.text = info.title
            // A fresh BookTagAdapter is set on each emission. The flow layout manager's third
            // argument is true only on a pad in landscape.
            if (info.tags != null) {
                info.tags?.let {
                    bookTag.adapter = BookTagAdapter(it)
                }
                val spanCount = DisplayUtils.isPad(this) && DisplayUtils.isLandscape(this)
                bookTag.layoutManager = SimpleFlowLayoutManager(
                    this,
                    true,
                    spanCount
                )
            } else {
                bookTag.visibility = View.GONE
            }
            // The difficulty title and value are made visible only when the name is non-empty;
            // otherwise they keep their layout visibility.
            if (info.difficultyname.isNotEmpty()) {
                tvBookDifficultTitle.visibility = View.VISIBLE
                tvBookDifficult.visibility = View.VISIBLE
                tvBookDifficult.text = info.difficultyname
            }
            // booktype 1 or 3 marks a Chinese book and relabels the read and record entries.
            // booktype 0 or 2 marks an English picture book and may show the voice row. voicetype
            // 1 and 2 pick the two accent labels, and any other voicetype leaves the voice row as
            // it was. Other booktype values set no type text.
            when (info.booktype) {
                1, 3 -> {
                    tvBookType.text = "中文图书"
                    layoutEnter.setReadText("听一听")
                    layoutEnter.setRecordText("录一录")
                }

                0, 2 -> {
                    tvBookType.text = "英文绘本"
                    when (info.voicetype) {
                        1 -> {
                            layoutVoice.visibility = View.VISIBLE
                            tvBookVoice.text = "英音"
                        }

                        2 -> {
                            layoutVoice.visibility = View.VISIBLE
                            tvBookVoice.text = "美音"
                        }
                    }
                }
            }
            // An empty price hides both price views; otherwise only the price text is set.
            if (info.bookprice.isEmpty()) {
                tvBookPriceTitle.visibility = View.GONE
                tvBookPrice.visibility = View.GONE
            } else {
                tvBookPrice.text = info.bookprice
            }
            // The expandable view takes the text through setOriginalText so it can apply its own
            // collapsing. A plain TextView gets the text directly.
            if (tvBookDesc is EngExpandableTextView) {
                (tvBookDesc as EngExpandableTextView).setOriginalText(info.introduction)
            } else {
                tvBookDesc.text = info.introduction
            }
            // The activity entry needs both a button image and a route. The title colour comes
            // from activityfcolor through Color.parseColor, which throws IllegalArgumentException
            // for a string it cannot parse; nothing here catches that.
            val isActivity =
                !data.ext.activitybutton.isNullOrEmpty() && !data.ext.activityroute.isNullOrEmpty()
            if (isActivity) {
                if (!data.ext.activityfcolor.isNullOrEmpty()) {
                    tvBookTitle.setTextColor(Color.parseColor(data.ext.activityfcolor))
                }
                layoutEnter.loadActImage(data.ext.activitybutton)
            }
            // applyFunTypes gets a mutable copy of learnlink, or an empty list when it is null,
            // together with the activity flag. onItemClick later maps type -1 to activityroute.
            layoutEnter.applyFunTypes(info?.learnlink?.toMutableList()?: mutableListOf(), isActivity)
            // showFinish1 to showFinish4 follow the same four "has" flags that computeLearnStatus
            // checks for types 1 to 4.
            if (data.ext.haslistenexplain) {
                layoutEnter.showFinish1()
            }
            if (data.ext.haslisten) {
                layoutEnter.showFinish2()
            }
            if (data.ext.hasrecord) {
                layoutEnter.showFinish3()
            }
            if (data.ext.hasexpand) {
                layoutEnter.showFinish4()
            }
            // The entry layout is shown only after its types and finish marks are applied.
            layoutEnter.visibility = View.VISIBLE

            // 详情加载完成后，更新收藏图标
            updateCollectIconState()

            // 处理词汇列表
            if (data.ext.characters?.size ?: 0 > 0) {
                // The shared list is cleared and refilled, with the adapter notified after each
                // step. The adapter is null-safe here in case initViews has not set it. When
                // characters is null or empty, the word list and its title are hidden instead.
                characters.clear()
                wordList.adapter?.notifyDataSetChanged()
                characters.addAll(data.ext.characters)
                wordList.adapter?.notifyDataSetChanged()
            } else {
                wordList.visibility = View.GONE
                tvBookWordsTitle.visibility = View.GONE
            }

            // 电子绘本购买区域配置
            if (data.ext.ebookpricetext.isNullOrEmpty()) {
                // A null or empty price text hides the whole purchase group.
                groupPurchase.visibility = View.GONE
            } else {
                // 上报购买按钮曝光
                ReportUtils.reportWithParams(
                    this,
                    "绘本_精品区_绘本详情页_v2105",
                    "电子绘本购买按钮_show",
                    hashMapOf(
                        "ele_show_name" to "会员免费",
                        "picbook_type" to libType,
                        "study_module_type" to 2,
                        "book_id" to bookId,
                        "ele_jump_page" to data.ext.ebookviproute
                    )
                )
                // Two show events are sent, one per button, and they are sent on every emission.
                // Each resume that reloads the detail repeats them.
                ReportUtils.reportWithParams(
                    this,
                    "绘本_精品区_绘本详情页_v2105",
                    "电子绘本购买按钮_show",
                    hashMapOf(
                        "ele_show_name" to "单本购买",
                        "picbook_type" to libType,
                        "study_module_type" to 2,
                        "book_id" to bookId,
                        "ele_jump_page" to data.ext.ebookbuyroute
                    )
                )

                // The group is shown and the count text is set, with "" when the text is null.
                groupPurchase.visibility = View.VISIBLE
                tvPurchaseTitleNums.text = data.ext.ebookpricetext ?: ""
                // The click listeners are replaced on each emission, so they always capture that
                // emission's data and its buy and VIP routes.
                tvPurchaseSingleBuy.setOnClickListener {
                    Router.getInstance()
                        .open(
                            this@QualityActivity,
                            data.ext.ebookbuyroute
                        )
                    // 上报点击
                    ReportUtils.reportWithParams(
                        this@QualityActivity,
                        "绘本_精品区_绘本详情页_v2105",
                        "电子绘本购买按钮_click",
                        hashMapOf(
                            "ele_show_name" to "单本购买",
                            "picbook_type" to libType,
                            "study_module_type" to 2,
                            "book_id" to bookId,
                            "ele_jump_page" to data.ext.ebookbuyroute
                        )
                    )
                }
                // This mirrors the single-buy listener, using ebookviproute and the VIP label
                // instead.
                tvPurchaseVipFree.setOnClickListener {
                    Router.getInstance()
                        .open(
                            this@QualityActivity,
                            data.ext.ebookviproute
                        )
                    // 上报点击
                    ReportUtils.reportWithParams(
                        this@QualityActivity,
                        "绘本_精品区_绘本详情页_v2105",
                        "电子绘本购买按钮_click",
                        hashMapOf(
                            "ele_show_name" to "会员免费",
                            "picbook_type" to libType,
                            "study_module_type" to 2,
                            "book_id" to bookId,
                            "ele_jump_page" to data.ext.ebookviproute
                        )
                    )
                }
            }

            // 配置分享顶部文案
            if (data.ext.sharerewardtext.isNullOrEmpty() ||
                AppModeManager.getInstance().isFullScreen()
            ) {
                // The banner is hidden when there is no reward text or the app is in full-screen
                // mode, matching the check in getViews.
                tvShareTop.visibility = View.GONE
                tvShareTopLabel.visibility = View.GONE
            } else {
                tvShareTop.visibility = View.VISIBLE
                tvShareTop.text = data.ext.sharerewardtext
                tvShareTopLabel.visibility = View.VISIBLE
                // The reward text is saved so that the enter and share-button reports can send it
                // as share_reward_content.
                shareRewardContent = data.ext.sharerewardtext
            }

            // 数据加载完成，上报页面进入
            val firstLoad = !dataLoaded
            // The flag is set before reporting, because reportPageEnter returns early while it is
            // false. Example: on the first resume reportPageEnter returns, then this emission sets
            // the flag and reports. On the second resume onResume reports directly, and the later
            // emission finds firstLoad false, so nothing is sent twice.
            dataLoaded = true
            if (firstLoad) reportPageEnter()
        })

        // Only libType 1 changes the intro heading text.
        if (libType == 1) {
            // 更新简介标题
            val tvBookDescTitle = findViewById<TextView>(ViewIds.tv_book_desc_title)
            tvBookDescTitle.text = "图书简介:"
        }

        // 初始化分享 ViewModel
        shareViewModel = ViewModelProviders.of(this)[ShareViewModel::class.java]
        // Fires after share item 8 calls requestShareInfo. A non-null info is wrapped with the
        // current book id into JSON and opens CardClassShareActivity with the card message type
        // and the "picture_book" scene. A JSONException is printed and no card opens.
        shareViewModel.getShareInfo().observe(this, Observer { info ->
            info.getInfo()?.let {
                try {
                    val data = JSONObject()
                    if (this@QualityActivity is Activity) {
                        val bookInfo = viewModel.detail.value?.ent?.bookinfo
                        data.put("book_id", bookInfo?.bookid)
                        data.put("result", it)
                        CardClassShareActivity.start(
                            this@QualityActivity,
                            ShareEntry(RequestParams.kReadingShareCardMsg, data.toString()),
                            false,
                            "picture_book"
                        )
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })

        // Always returns true after registering both observers.
        return true
    }

    /**
     * Only an EngExpandableTextView is configured: three lines, no animation and one suffix colour
     * for both states. The expand runnable is posted to the view's message queue, so it runs after
     * the current pass rather than inline.
     */
    override fun initViews() {
        (tvBookDesc as? EngExpandableTextView)?.let { tv ->
            tv.setMaxLines(3)
            tv.setHasAnimation(false)
            val color = Color.parseColor("#32D2FF")
            tv.setOpenSuffixColor(color)
            tv.setCloseSuffixColor(color)
            tv.post(ExpandTextRunnable(tv, this))
        }
        // The word grid has three columns. The 7 dp and 8 dp gaps are converted to pixels for the
        // item decoration.
        layoutManager = GridLayoutManager(this@QualityActivity, 3)
        val horizontalSpacing = DisplayUtils.dpToPx(7f, this@QualityActivity)
        val verticalSpacing = DisplayUtils.dpToPx(8f, this@QualityActivity)
        wordList.layoutManager = layoutManager
        // The adapter holds the same characters list and media player as this activity. Clicks
        // inside the grid therefore share one player.
        val adapter = CharacterAdapter(characters, mediaPlayer)
        wordList.adapter = adapter
        wordList.addItemDecoration(WordSpacingDecoration(horizontalSpacing, verticalSpacing))

        // The scroll listener needs API 23. Below that version the floating top bar never toggles,
        // and the icons keep their normal state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollview.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                // 滑动超过 50dp 显示悬浮标题栏
                if (findCachedView<View>(ViewIds.topback).visibility == View.INVISIBLE && scrollY > DisplayUtils.dpToPx(50F, this@QualityActivity)) {
                    findCachedView<View>(ViewIds.topback).visibility = View.VISIBLE
                    // 同步更新收藏图标, 切换为选中状态图标
                    updateCollectIconStateDark()
                    setNavSelectedIcons()
                } else if (findCachedView<View>(ViewIds.topback).visibility == View.VISIBLE && scrollY <= DisplayUtils.dpToPx(50F, this@QualityActivity)) {
                    // The bar is hidden before updateCollectIconState runs. That method reads this
                    // visibility, so doing it in the reverse order would put the dark collect icon
                    // back.
                    findCachedView<View>(ViewIds.topback).visibility = View.INVISIBLE
                    // 同步更新收藏图标, 切换为普通图标
                    updateCollectIconState()
                    setNavNormalIcons()
                }
            })
        }
    }

    override fun onDestroy() {
        // super.onDestroy runs before the player is released. An exception from either is printed,
        // not rethrown.
        try {
            super.onDestroy()
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // 计算停留时间
        val stayDuration = System.currentTimeMillis() - stayStartTime
        // The difficulty is 0 when no detail has loaded. The duration is the time since the last
        // onResume. Example: resumed at 10000 ms and paused at 25000 ms sends "15000".
        val bookLevel = viewModel.detail.value?.ent?.bookinfo?.difficulty ?: 0
        ReportUtils.reportWithParams(
            this,
            "绘本_精品区_绘本详情页_v2105",
            "页面停留时长",
            mutableMapOf(
                "book_id" to bookId,
                "picbook_type" to if(libType == 0) 2 else 3,
                "stay_microseconds" to stayDuration.toString(),
                "study_module_type" to 2,
                "book_reading_level" to bookLevel
            )
        )
        // Zeroed so the next onResume starts a new interval.
        stayStartTime = 0L
    }

    override fun onResume() {
        super.onResume()
        // The detail is reloaded on every resume, which runs the observer again with fresh data.
        viewModel.loadDetail(bookId)
        stayStartTime = System.currentTimeMillis()

        // 重新上报页面进入 (如果数据已加载)
        reportPageEnter()
        // This performs an onEnter that was deferred while stopped, and clears the flag first so
        // it runs once.
        if (pendingAchievementCheck) {
            pendingAchievementCheck = false
            try {
                (ServiceLocator.getService("/profile/achievement/check") as IAchievementCheckService).onEnter(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Pads are forced to landscape on each resume. isSetReqOrientation returns false just
        // below.
        if (DisplayUtils.isPad(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * Returns false unconditionally.
     */
    override fun isSetReqOrientation(): Boolean {
        return false
    }

    override fun registerListeners() {
        // Back goes through onBackPressed, so it behaves the same as the system back action.
        ivBack.setOnClickListener {
            onBackPressed()
        }

        // 收藏
        ivCollect.setOnClickListener {
            // collection_bhv is 2 when the book is currently collected, so the click removes it,
            // and 1 otherwise. bookid falls back to 0 before the detail loads.
            ReportUtils.reportWithParams(
                this@QualityActivity,
                "绘本_精品区_绘本详情页_v2105",
                "收藏按钮_click",
                hashMapOf(
                    "picbook_type" to libType,
                    "book_id" to (viewModel.detail.value?.ent?.bookinfo?.bookid ?: 0L),
                    "collection_bhv" to if (viewModel.detail.value?.ent?.productinfo?.iscollect == true) 2 else 1
                )
            )

            // Requests the opposite of the current state. With no detail loaded it sends product
            // id 0, type 0 and true.
            PlaylistApi.setPlayInfo(
                viewModel.detail.value?.ent?.productinfo?.productid ?: 0L,
                viewModel.detail.value?.ent?.productinfo?.producttype ?: 0,
                viewModel.detail.value?.ent?.productinfo?.iscollect?.not() ?: true,
                object : PlaylistApi.CollectCallback {
                    // The result is written into the LiveData's current value in place without
                    // emitting, so the observer does not rerun. The icon is then refreshed and a
                    // toast shown. Failures are ignored silently.
                    override fun onSuccess(isCollected: Boolean) {
                        // 更新数据源
                        viewModel.detail.value?.ent?.productinfo?.iscollect = isCollected
                        // 更新 UI
                        updateCollectIconState()
                        ToastHelper.showShort(if (isCollected) "作品已经收藏" else "已取消收藏")
                    }

                    override fun onFail(error: String?) {
                    }
                }
            )
        }

        // 分享
        ivShare.setOnClickListener {
            // The share-button report uses the same level mapping as reportPageEnter, but reads
            // the book id from the loaded detail.
            val profileService = ServiceLocator.getService("/profile/user") as IReadProfileService
            ReportUtils.reportWithParams(
                this@QualityActivity,
                "绘本_精品区_绘本详情页_v2105",
                "分享按钮_click",
                hashMapOf(
                    "study_module_type" to 2,
                    "picbook_type" to if(libType == 0) 2 else 3,
                    "book_id" to (viewModel.detail.value?.ent?.bookinfo?.bookid ?: 0L),
                    "vip_biz_type" to (profileService?.getLevel()?.toString() ?: "0"),
                    "share_reward_content" to shareRewardContent,
                )
            )
            // A new ShareManager is made per click and tagged with the page key. The callbacks
            // below use it to dismiss the sheet and to forward item clicks.
            val shareManager = ShareManager(this@QualityActivity)
            shareManager.setTrackKey("绘本_精品区_绘本详情页_v2105")
            // Passes the book and product ids, each 0 when the detail has not loaded, along with
            // fixed arguments 6 and 0.
            ShareTextApi.requestShareText(
                viewModel.detail.value?.ent?.bookinfo?.bookid ?: 0L,
                viewModel.detail.value?.ent?.productinfo?.productid ?: 0L,
                6,
                0,
                object : ShareTextApi.ShareCallback {
                    // On success the share image is built from the returned picture url, or ""
                    // when info or its picture is null.
                    override fun onSuccess(info: ShareTextApi.ShareInfo?) {
                        // 上报详情接口请求成功
                        ReportUtils.reportTagged(this@QualityActivity, "绘本_精品区_绘本详情页_v2105", "分享详情接口请求成功")

                        // 创建并显示分享面板
                        DalteNixShare.createShareImage(
                            this@QualityActivity,
                            shareManager,
                            "阅读乐园",
                            info?.picture?.url ?: "",
                            false,
                            object : WebBridge.ShareCallback {
                                override fun onShareStart(channel: ShareChannel?) {
                                    // The two channels kWeiXin and kWeiXinCircle each get their
                                    // own report. Every channel, including null, then dismisses
                                    // the sheet and reports a share record with 1 and bookId.
                                    if (channel == ShareChannel.kWeiXin) {
                                        // 上报好友分享
                                        ReportUtils.reportTagged(
                                            this@QualityActivity,
                                            "绘本_精品区_绘本详情页_v2105",
                                            "绘本详情页分享弹框点击好友分享"
                                        )
                                    } else if (channel == ShareChannel.kWeiXinCircle) {
                                        // 上报朋友圈分享
                                        ReportUtils.reportTagged(
                                            this@QualityActivity,
                                            "绘本_精品区_绘本详情页_v2105",
                                            "绘本详情页分享弹框点击朋友圈分享"
                                        )
                                    }
                                    // 关闭面板
                                    shareManager.dismissShareSheet()
                                    // 上报分享记录
                                    DalteNixShare.reportShareRecord(1, bookId, ShareRecordCallback())
                                }

                                override fun onShareResult(success: Boolean, channel: ShareChannel?) {
                                    // Only a success is reported and toasted. A failed share does
                                    // nothing.
                                    if (success) {
                                        // 上报分享成功
                                        ReportUtils.reportTagged(this@QualityActivity, "绘本_精品区_绘本详情页_v2105", "绘本详情页分享成功")
                                        ToastHelper.showShort("分享成功")
                                    }
                                }
                            },
                            object : ShareDlg.OnShareItemClickListener {
                                // Item 8 is diverted to ShareViewModel, whose observer in initData
                                // opens the card. A JSONException while building the request is
                                // printed, and the partly filled object is still sent. Every other
                                // item goes to ShareManager.
                                override fun onShareItemClick(item: Int, success: Boolean) {
                                    // 第 8 项通过分享 ViewModel 请求分享卡片数据
                                    if (item == 8) {
                                        val data = JSONObject();
                                        try {
                                            data.put("scene", "picture_book")
                                            val bookInfo = viewModel.detail.value?.ent?.bookinfo
                                            data.put("book_id", bookInfo?.bookid)
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                        shareViewModel.requestShareInfo(data)
                                    } else {
                                        shareManager.onShareItemClick(item, success)
                                    }
                                }
                            }
                        )
                    }
                    // Errors are ignored, so no share sheet appears.
                    override fun onError(message: String?) { }
                }
            )
        }

        // Does nothing until a detail has loaded. If learnlink contains 1 it opens the explain
        // route reported as type 1; otherwise, including a null learnlink, it opens the listen
        // route as type 2.
        findViewById<View>(ViewIds.iv_play).setOnClickListener {
            viewModel.detail.value?.let { data ->
                if (data.ent.bookinfo.learnlink?.contains(1) == true) {
                    reportFunctionClick("上方播放按钮_click", 1, data.ext.explainrouter)
                    Router.getInstance().open(this@QualityActivity, data.ext.explainrouter)
                } else {
                    reportFunctionClick("上方播放按钮_click", 2, data.ext.listenrouter)
                    Router.getInstance().open(this@QualityActivity, data.ext.listenrouter)
                }
            }
        }

        // 功能菜单点击
        layoutEnter.onItemClick = { type, view ->
            viewModel.detail.value?.let { data ->
                val routeUrl = when (type) {
                    // Types 1 to 4 pick their routes and -1 picks the activity route. Any other
                    // type yields null and the click is ignored.
                    1 -> data.ext.explainrouter
                    2 -> data.ext.listenrouter
                    3 -> data.ext.recordrouter
                    4 -> data.ext.expandrouter
                    -1 -> data.ext.activityroute
                    else -> null
                }
                if (routeUrl != null) {
                    reportFunctionClick("功能按钮_click", type, routeUrl)
                    Router.getInstance().open(this@QualityActivity, routeUrl)
                }
            }
        }

        // 功能菜单展示 (上报功能按钮曝光)
        layoutEnter.onItemShow = { type ->
            viewModel.detail.value?.let { data ->
                val profileService = ServiceLocator.getService("/profile/user") as IReadProfileService
                // routeUrl and isActive start unset. A type outside 1 to 4, including the activity
                // entry -1, produces no show report.
                var routeUrl: String? = null
                var isActive = false

                when (type) {
                    1 -> { routeUrl = data.ext.explainrouter; isActive = data.ext.haslistenexplain }
                    2 -> { routeUrl = data.ext.listenrouter; isActive = data.ext.haslisten }
                    3 -> { routeUrl = data.ext.recordrouter; isActive = data.ext.hasrecord }
                    4 -> { routeUrl = data.ext.expandrouter; isActive = data.ext.hasexpand }
                }

                if (routeUrl != null) {
                    val info = data.ent.bookinfo
                    // learn_status reflects only the "has" flag. reading_learn_status also reports
                    // the lock state through computeLearnStatus. user_eng_vip_type depends on
                    // isValid here, not on the level as in reportPageEnter.
                    ReportUtils.reportWithParams(
                        this@QualityActivity,
                        "绘本_精品区_绘本详情页_v2105",
                        "功能按钮_show",
                        mutableMapOf(
                            "book_id" to info.bookid,
                            "ele_addon_tag_spe" to info.paytype,
                            "ele_jump_page" to routeUrl,
                            "func_type" to type,
                            "learn_status" to if (isActive) 1 else 0,
                            "picbook_type" to info.booktype,
                            "user_eng_vip_type" to if (profileService?.isValid() == true) "1" else "0",
                            "study_module_type" to 2,
                            "reading_learn_status" to computeLearnStatus(type),
                            "book_reading_level" to info.difficulty
                        )
                    )
                }
            }
        }
    }

    /**
     * The first lookup for an id calls findViewById and caches the result; later calls return the
     * cached view. An id with no view in the layout fails on the !! with a NullPointerException.
     * The cast to T is unchecked because of erasure, so a wrong type only fails where the caller
     * uses the result.
     */
    fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = java.util.HashMap()
        }

        val cache = viewCache!!
        var view = cache[id] as? T

        if (view == null) {
            view = findViewById(id)
            cache[id] = view!!
        }

        return view
    }
    /**
     * Assigned in initData. The share sheet's item 8 handler uses it to request card data.
     */
    private lateinit var shareViewModel: ShareViewModel

    /**
     * Does nothing until a detail has loaded. learn_status is always 0 here, while
     * reading_learn_status is computed per type. Both click paths, the play button and the entry
     * layout, call this before routing.
     */
    fun reportFunctionClick(tag: String, funcType: Int, route: String) {
        viewModel.detail.value?.let { data ->
            val profileService = ServiceLocator.getService("/profile/user") as IReadProfileService
            val info = data.ent.bookinfo
            ReportUtils.reportWithParams(
                this,
                "绘本_精品区_绘本详情页_v2105",
                tag,
                mutableMapOf(
                    "book_id" to info.bookid,
                    "ele_addon_tag_spe" to info.paytype,
                    "ele_jump_page" to route,
                    "func_type" to funcType,
                    "learn_status" to 0,
                    "picbook_type" to info.booktype,
                    "user_eng_vip_type" to if (profileService?.isValid() == true) "1" else "0",
                    "study_module_type" to 2,
                    "reading_learn_status" to computeLearnStatus(funcType),
                    "book_reading_level" to info.difficulty
                )
            )
        }
    }
}
