/*
 * Shows one small album of books: it validates the launch extras, builds a collapsing header and a
 * paged book list, and fetches pages of 15 through a view model. The observer is registered in
 * onCreate before super.onCreate, and the first request is made right after it. Every result
 * removes the loading footer and dismisses the progress view. A failure shows the no-network view
 * only if nothing has loaded yet. A success fills the header once, appends books to the shared
 * items list and stores the returned offset for the next request. Bus events for finished
 * listening or publishing update the read status of matching books.
 */
package com.obvalia.daltenix.booklist.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alvevel.business.app.AppInstance
import com.alvevel.business.errorui.EngNoNetworkView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.alvevel.reading.R
import com.obvalia.daltenix.base.action.ProductController as ProductManager
import com.obvalia.daltenix.base.ui.RefreshRecycleView
import com.obvalia.daltenix.booklist.beans.EngBookInfo
import com.obvalia.daltenix.booklist.beans.EngLittleAlbumBean
import com.obvalia.daltenix.booklist.views.EngExpandableTextView
import com.obvalia.daltenix.booklist.views.EngTitleImageView
import com.obvalia.daltenix.booklist.views.ViewLayerUtils
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter
import com.obvalia.daltenix.listquery.LoadingMoreFooter
import com.obvalia.daltenix.listquery.viewmodel.TalentListViewModel as LittleAlbumViewModel
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter as DaltenixDataInstance
import com.obvalia.utils.EventMessage
import analytics.report.JsonMap
import app.analytics.ReportUtils
import app.util.DeviceUtils
import app.util.NavBarUtils
import app.widget.ProgressDialogs
import java.util.Locale

open class EngLittleAlbumActivity : EngAlbumActivity(), RefreshRecycleView.RefreshListener,
    View.OnClickListener {
    private var productId: Long = 0
    private var themeId: Long = 0
    private var scene = 0
    private var date: Long = 0
    private var showType = 0
    private var languageType = 0
    /**
     * Paging cursor sent with every load. It starts at 0 and is replaced by the offset of each
     * successful response, so retries and load-more continue from the last page received.
     */
    private var offset = 0
    private lateinit var viewModel: LittleAlbumViewModel
    /**
     * The same list instance is given to BookListHelper, so the adapter renders it directly. It
     * holds the books plus at most one loading footer, kept last.
     */
    private val items: MutableList<BookListItem> =
        ArrayList()

    private var adapter: MultiTypeAdapter<BookListItem>? = null
    private lateinit var uiHelper: BookListHelper

    private var booksView: RefreshRecycleView? = null

    private lateinit var appbarLayout: AppBarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var littleAlbumTitle: TextView
    private lateinit var littleIntroDiff: AppCompatTextView
    private lateinit var littleIntroTotal: AppCompatTextView
    private lateinit var backView: ImageView

    private lateinit var backgroundView: EngTitleImageView

    private lateinit var collToolbarLayout: CollapsingToolbarLayout
    private lateinit var introduction: EngExpandableTextView
    private lateinit var introOutLayout: ConstraintLayout
    private lateinit var noNetworkView: EngNoNetworkView
    private lateinit var leftHolder: Placeholder
    /**
     * Set in onResume and read in onPause to work out how long the page stayed visible, then reset
     * to 0.
     */
    private var resumeTime: Long = 0

    /**
     * The footer added here stays until the observer receives the next result, whether that result
     * is a success or an error.
     */
    override fun loadMore() {
        appendLoadingItem()
        viewModel.load(productId, themeId, offset, 15, languageType)
    }

    override fun getLayoutResId(): Int {
        return R.layout.eng_little_album_activity
    }

    /**
     * Returns false when pid or themeid is missing (0) or when show_type is anything other than
     * 100 or 101; the layout manager and adapter later branch on that show_type.
     */
    override fun initData(): Boolean {
        productId = intent.getLongExtra("pid", 0)
        themeId = intent.getLongExtra("themeid", 0)
        if (productId == 0L || themeId == 0L) {
            return false
        }

        showType = intent.getIntExtra("show_type", 0)
        if (showType != 101 && showType != 100) {
            return false
        }

        scene = intent.getIntExtra("scene", 0)
        date = intent.getLongExtra("date", 0)
        // The shared filter singleton is only touched when a scene or date was supplied; onDestroy
        // clears it under the same condition, so launches without them leave it alone.
        if (scene != 0 || date != 0L) {
            DaltenixDataInstance.getInstance().setScene(scene)
            DaltenixDataInstance.getInstance().setDate(date)
        }

        intent.getIntExtra("quality_type", 0) // read but not used
        languageType = intent.getIntExtra("language_type", 0)
        return true
    }

    override fun initViews() {
        toolbar = findViewById(R.id.eng_little_toolbar)
        NavBarUtils.adjustToolbar(this, toolbar)
        appbarLayout = findViewById(R.id.eng_little_toolbar_layout)
        littleAlbumTitle = findViewById(R.id.eng_little_album_title)
        littleIntroDiff = findViewById(R.id.eng_little_intro_diff)
        littleIntroTotal = findViewById(R.id.eng_little_total)

        backView = findViewById(R.id.eng_little_album_back_icon)
        collToolbarLayout = findViewById(R.id.eng_little_coll_toolbar_layout)
        introduction = findViewById(R.id.eng_little_introduction)
        introOutLayout = findViewById(R.id.eng_little_intro_out_layout)
        backgroundView = findViewById(R.id.eng_little_detail_image)
        noNetworkView = findViewById(R.id.eng_little_no_network)
        leftHolder = findViewById(R.id.eng_left_holder)
        val layoutParams = leftHolder.layoutParams
        // Scales with the short screen side, so the height equals shortSide × 54 / 375. For
        // example, a 1080 px short side gives 1080 × 230 / 375 = 662.4, then × 54 / 230 = 155.52,
        // which truncates to 155 px.
        layoutParams.height =
            (DeviceUtils.getShortSide(this) * 230.0f / 375 * 54 / 230).toInt()
        leftHolder.layoutParams = layoutParams
        backView.setOnClickListener(this)
        noNetworkView.setRefreshClickListener(this)

        introduction.setMaxLines(5)
        introduction.setHasAnimation(false)
        val suffixColor = Color.parseColor("#32D2FF")
        introduction.openSuffixColor = suffixColor
        introduction.closeSuffixColor = suffixColor
        val expandableView = introduction
        // initWidth runs in a posted task because the view has no measured width until the first
        // layout pass.
        expandableView.post { expandableView.initWidth(introduction.width) }

        ViewLayerUtils.setLayerAndBackground(
            introOutLayout,
            resources.getDrawable(R.drawable.eng_title_intro_back11, null)
        )
        // Captured by the listener below so that views and drawables change only when the
        // shown/hidden state flips, not on every scroll pixel.
        var isTitleShown = false
        appbarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // An offset of 0 (fully expanded) is skipped and leaves the current state as it
                // is.
                if (verticalOffset < 0) {
                    val startDragVerticalOffset = DeviceUtils.dpToPx(186f, this@EngLittleAlbumActivity)
                    // The title appears once the bar has collapsed more than 186 dp. For example,
                    // at density 3 the threshold is 558 px, so an offset of -600 shows the title
                    // and -500 hides it.
                    val shouldBeShown = startDragVerticalOffset < -verticalOffset
                    if (isTitleShown != shouldBeShown) {
                        if (shouldBeShown) {
                            littleAlbumTitle.visibility = View.VISIBLE
                            backView.setImageResource(R.drawable.eng_title_bar_back)
                        } else {
                            littleAlbumTitle.visibility = View.INVISIBLE
                            backView.setImageResource(R.drawable.eng_out_back)
                        }
                        isTitleShown = shouldBeShown
                        appbarLayout.isActivated = isTitleShown
                        collToolbarLayout.setTitleEnabled(isTitleShown)
                        collToolbarLayout.setCollapsedTitleTextColor(
                            resources.getColor(R.color.white)
                        )
                    }
                }
            }
        })
        initRecycleView()
    }

    override fun onClick(v: View?) {
        v ?: return
        if (v.id == R.id.eng_little_album_back_icon) {
            onBackPressed()
        } else if (v.id == R.id.eng_no_net_refresh) {
            // The retry reuses the stored offset: before any success it refetches the first page,
            // and afterwards it fetches the page after the last one received.
            viewModel.load(productId, themeId, offset, 15, languageType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model and observer are obtained before super.onCreate.
        viewModel = ViewModelProviders.of(this)
            .get(
                LittleAlbumViewModel::class.java
            )
        viewModel.liveData.observe(this,
            Observer {

                removeLoadingItem()
                if (ProgressDialogs.hasProgressView(this, R.id.id_progress_for_white)) {
                    ProgressDialogs.dismissProgress(this, R.id.id_progress_for_white)
                }
                if (it.error != null) {
                    // After the first success, a failed page only stops the loading state and
                    // leaves the list on screen.
                    if (firstLoad) {
                        noNetworkView.visibility = View.VISIBLE
                    }
                } else {
                    noNetworkView.visibility = View.GONE
                    bindAlbumInfo(it)
                    firstLoad = false
                }
                // Called for both outcomes, so the list always leaves its loading state.
                booksView?.finishLoad()
            })
        super.onCreate(savedInstanceState)
        // offset is still 0 at this point, so this fetches the first page; the white progress view
        // shown next is dismissed by the observer.
        viewModel.load(productId, themeId, offset, 15, languageType)

        ProgressDialogs.showProgress(
            this,
            R.id.id_progress_for_white,
            ProgressDialogFactory,
            getString(R.string.loading)
        )
    }

    override fun onDestroy() {
        if (scene != 0 || date != 0L) {
            DaltenixDataInstance.getInstance().setScene(0)
            DaltenixDataInstance.getInstance().setDate(0L)
        }
        super.onDestroy()
    }

    /**
     * Any other event type is ignored.
     */
    override fun onEventMainThread(event: EventMessage) {
        when (event.eventType) {
            ProductManager.ProductEventType.ProductListenFinish -> {
                updateProductState(event.data as ProductManager.ProductEvent, true)
            }

            ProductManager.ProductEventType.ProductPublishFinish -> {
                updateProductState(event.data as ProductManager.ProductEvent, false)
            }
        }
    }

    /**
     * Books are matched by bookId against event.productName. Finishing listening only moves status
     * 1 to 2. Publishing sets status 4 from any other value. The adapter is refreshed once, and
     * only if some book changed.
     */
    private fun updateProductState(event: ProductManager.ProductEvent, listenFinished: Boolean) {
        var hasChanged = false
        for (bookInfo in items) {
            if (bookInfo is EngBookInfo) {
                if (bookInfo.bookId == event.productName) {
                    if (listenFinished) {
                        if (bookInfo.readStatus == 1) {
                            bookInfo.readStatus = 2
                            hasChanged = true
                        }
                    } else {
                        if (!listenFinished && bookInfo.readStatus != 4) {
                            bookInfo.readStatus = 4
                            hasChanged = true
                        }
                    }
                }
            }
        }

        if (hasChanged) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Stays true until the first successful response. It decides whether the header is bound and
     * whether an error shows the no-network view.
     */
    private var firstLoad = true

    @SuppressLint("SetTextI18n")
    private fun bindAlbumInfo(bean: EngLittleAlbumBean) {
        // The header is bound from the first successful page only; later pages only add books and
        // paging state.
        if (firstLoad) {
            littleIntroDiff.text = "难度 ${bean.diff}"
            // The label text is set first but hidden when no difficulty is given.
            if (bean.diff.isNullOrEmpty()) {
                littleIntroDiff.visibility = View.GONE
            }
            littleIntroTotal.text =
                String.format(Locale.getDefault(), resources.getString(R.string.eng_little_total), bean.bookCount)
            littleAlbumTitle.text = bean.albumTitle
            introduction.setOriginalText(bean.introduction)
            val appComponent = AppInstance.getAppComponent()
            val imageService = appComponent.imageService
            imageService.displayWithPlaceholder(
                bean.avatar,
                backgroundView,
                R.drawable.eng_default_banner
            )
        }
        // The observer has already removed the footer, so new books are appended directly after
        // the existing ones.
        bean.books?.let {
            items.addAll(it)
            adapter?.notifyDataSetChanged()
        }
        bean.hasMore?.let { booksView?.setHasMore(it) }

        // A response without an offset keeps the previous cursor.
        bean.offset?.let { offset = it.toInt() }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?, jsonMap: JsonMap?) {
            jsonMap ?: return
            activity ?: return

            val pid = jsonMap.getLong("pid")
            val themeId = jsonMap.getLong("themeid")
            val showType = jsonMap.getInt("show_type")
            val scene = jsonMap.getInt("scene")
            val date = jsonMap.getLong("date")
            val qualityType = jsonMap.getInt("quality_type")
            val languageType = jsonMap.getInt("language_type")

            activity.startActivity(Intent(activity, EngLittleAlbumActivity::class.java).apply {
                putExtra("pid", pid)
                putExtra("themeid", themeId)
                putExtra("show_type", showType)
                putExtra("scene", scene)
                putExtra("date", date)
                putExtra("quality_type", qualityType)
                putExtra("language_type", languageType)
            })
        }
    }

    private fun appendLoadingItem() {
        // If a footer is already present it is moved to the end rather than added a second time.
        if (items.contains(LoadingMoreFooter.getLoadingItem())) {
            items.remove(LoadingMoreFooter.getLoadingItem())
            items.add(LoadingMoreFooter.getLoadingItem())
        } else {
            items.add(LoadingMoreFooter.getLoadingItem())
        }
        adapter?.notifyDataSetChanged()
    }

    private fun initRecycleView() {
        uiHelper = BookListHelper(items)
        booksView = findViewById(R.id.eng_little_books)
        booksView!!.addListener(this)
        // The layout manager depends on showType, which initData has limited to 100 or 101.
        booksView!!.setLayoutManager(uiHelper.createLayoutManager(showType, context = this))

        val bottomSpace = DeviceUtils.dpToPx(9f, this)
        booksView!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The 9 dp bottom gap goes on whatever sits last in items, which is the footer
                // while a page is loading.
                if (parent.getChildLayoutPosition(view) == items.size - 1) {
                    outRect.bottom = bottomSpace
                }
            }
        })

        adapter = uiHelper.createMultiTypeAdapter(showType)
        booksView!!.setAdapter(adapter)
    }

    /**
     * Both refresh callbacks are no-ops; only loadMore and the retry button issue requests.
     */
    override fun reload() {}

    override fun refresh() {}

    private fun removeLoadingItem() {
        if (items.contains(LoadingMoreFooter.getLoadingItem())) {
            items.remove(LoadingMoreFooter.getLoadingItem())
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        // The reported duration is the time in milliseconds since the matching onResume.
        ReportUtils.reportWithParams(
            this, "绘本_精品区_小专辑详情页_v2105",
            "页面停留时长",
            mutableMapOf<String, Any>(
                "picbook_theme_id" to themeId,
                "picbook_type" to languageType,
                "stay_microseconds" to (System.currentTimeMillis() - resumeTime)
            )
        )
        resumeTime = 0
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
        ReportUtils.reportWithParams(
           this, "绘本_精品区_小专辑详情页_v2105",
            "页面进入",
            mutableMapOf<String, Any>(
                "picbook_theme_id" to themeId,
                "picbook_type" to languageType
            )
        )
    }

    /**
     * No extra listeners are registered.
     */
    override fun registerListeners() {
    }
}
