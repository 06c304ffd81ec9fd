/*
 * Shows a paged, filterable list of audio categories with a mini player bar docked below it. start
 * picks the phone or tablet screen and passes type and ver as extras; getViews reads them back,
 * initViews builds the grid and runs the first search, and registerListeners connects the adapter,
 * filter dialogs and load-more footer to AlbumSongViewModel.search and observes its LiveData
 * results. The filter state (type, categoryId, sceneId, typeId) and the paging state (offset,
 * hasMore) live in this activity and are passed into every search call. Player changes reach
 * AudioControlView through three PlayManager listeners, which are removed in onDestroy. initViews
 * must run before registerListeners, because registerListeners reads the lateinit adapter.
 */
package com.alvevel.cartoon.audio.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.analytics.ReportUtils
import app.cartoon.adapter.CategoryAdapter
import app.audio.songlist.AlbumSongViewModel
import app.res3.LayoutId
import app.res3.ViewIds
import app.util.DeviceUtils
import app.util.NavBarUtils
import analytics.report.JsonMap
import com.alvevel.business.app.AppInstance
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.errorui.EngNoNetworkView
import com.alvevel.business.widget.NoDataPlaceView3
import com.alvevel.cartoon.audio.bean.AllCategoriesConversionBean
import com.alvevel.cartoon.audio.bean.ItemAllCategoriesConversionBean
import com.alvevel.cartoon.audio.bean.ItemX
import com.alvevel.cartoon.audio.bean.Option
import com.alvevel.cartoon.audio.controller.LikeDatabase
import com.alvevel.cartoon.audio.controller.PlayManager
import com.alvevel.cartoon.audio.controller.PlayStateController
import com.alvevel.cartoon.audio.controller.PlaylistController
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.video.widgets.CartoonRefreshFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.obvalia.utils.AppContext
import com.obvalia.utils.toast.ToastHelper

open class CartoonAllCategoriesActivity: BaseActivity() {

    companion object Launcher {

        @JvmStatic
        fun start(activity: Activity, param: JsonMap) {
            // Tablets get CartoonAllCategoriesLandActivity and other devices get this class; both
            // receive the same two extras.
            val isPad = DeviceUtils.isTablet(activity)
            val type = param.getInt("type")
            // ver falls back to 0 when absent. getViews reads it back with the same default, and a
            // value of 1 switches on the special title, stop-on-exit and refresh-on-resume
            // behaviour.
            val ver = param.getIntOr("ver", 0)
            val intent = Intent()
            if (isPad) {
                intent.setClass(activity, CartoonAllCategoriesLandActivity::class.java)
            } else {
                intent.setClass(activity, CartoonAllCategoriesActivity::class.java)
            }
            intent.putExtra("type", type)
            intent.putExtra("ver", ver)

            activity.startActivity(intent)
        }
    }

    /**
     * Set once in initData for the current account's user id. It is read only by the like callback
     * of the control view, and the private setter keeps other classes from replacing it.
     */
    var controller: LikeDatabase? = null
        private set

    private var recyclerView: RecyclerView? = null
    private var titleView: TextView? = null
    private var backView: ImageView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var titleBar: View? = null
    private var noNetworkView: EngNoNetworkView? = null
    private var noDataView: NoDataPlaceView3? = null
    private lateinit var controlView: AudioControlView

    /**
     * Paging cursor copied from the last search result. Load-more sends it back so the view model
     * can continue from there, and the paged branch of the search observer reads it before it is
     * overwritten.
     */
    private var offset: Long = 0
    /**
     * Copied from each search result. It decides whether a load-more request runs a search or ends
     * the footer with a no-more-data state.
     */
    private var hasMore = false
    /**
     * The three filter ids below are reset to 0 whenever the content type changes. Every search
     * call sends all of them together with type.
     */
    private var categoryId: Long = 0
    private var sceneId: Long = 0
    private var typeId: Long = 0
    private lateinit var list: List<ItemAllCategoriesConversionBean>
    private lateinit var adapter: CategoryAdapter
    private var viewModel: AlbumSongViewModel? = null
    /**
     * Set in onResume and reset to 0 in onPause, so each report covers a single visible period.
     */
    private var pageStartTime = 0L

    private var version = 0
    /**
     * Lets onResume skip the first call, because initViews has already started the initial search
     * at that point.
     */
    private var firstResume = true

    private val audioManager: PlayManager = PlayManager.getInstance()

    // 内容类型，来自启动参数 type
    private var type: Long = 1

    /**
     * Registered in registerListeners and removed in onDestroy. The playlist state change may
     * create or clear the playlist, so this listener also re-checks whether the player bar should
     * be visible.
     */
    private var playStateListener: PlaylistController.StateListener? = object :
        PlaylistController.StateListener {
        override fun onStateChanged(state: PlaylistController.PlaylistState?) {
            bindPlayerState()
            updateControlBarVisibility()
        }
    }

    /**
     * Rebinds the player UI on every play-state change of the current item, for example play to
     * pause, so the bar's button and highlight stay current.
     */
    private var multimediaListener: PlayStateController.PlayStateListener? =
        object : PlayStateController.PlayStateListener {
            override fun onStateChanged(multimedia: CartoonMultimedia?, state: Int) {
                bindPlayerState()
            }
        }

    /**
     * Fires when the playlist contents change; bindPlayerState rebuilds the control view's list
     * only if the song list id differs.
     */
    private var playlistListener: PlaylistController.PlaylistListener? =
        object : PlaylistController.PlaylistListener {
            override fun onPlaylistChanged() {
                bindPlayerState()
            }
        }

    /**
     * Acts only on a real transition, so repeated calls do nothing and the exposure event is
     * reported once each time the bar appears. While the bar is visible, an 80dp bottom margin on
     * the list keeps the last rows from sitting under it; the margin goes back to 0 when no
     * playlist exists.
     */
    private fun updateControlBarVisibility() {
        if (controlView.visibility != View.VISIBLE && audioManager.playList != null) {
            controlView.visibility = View.VISIBLE
            (recyclerView?.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                DeviceUtils.dpToPx(80f, this)
            ReportUtils.reportTagged(AppContext.getContext(), "rhymes_player_level", "播放器_曝光")

        } else if (controlView.visibility == View.VISIBLE && audioManager.playList == null) {
            controlView.visibility = View.GONE
            (recyclerView?.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                DeviceUtils.dpToPx(0f, this)
        }
    }

    /**
     * Refreshes the bar from a fresh player snapshot, then keeps its popup playlist in sync. The
     * list is rebuilt only when the adapter or its song list is missing, or when the song list id
     * changed, so ordinary play/pause updates do not reset the popup. A song_list_id of 0 is
     * passed on as the default playlist.
     */
    private fun bindPlayerState() {
        val playerInfo = audioManager.createPlayerInfo()
        controlView.setUI(playerInfo)
        val album = audioManager.playList
        if (album != null) {
            val songListId = album.song_list_id
            val adapter = controlView.audioPlayContainer.playAdapter
            val oldSongList = adapter?.songList
            if (adapter == null || oldSongList == null || songListId != oldSongList.song_list_id) {
                val medias = audioManager.playlistItems
                val itemCount = medias.size
                val isDefaultPlaylist = audioManager.playList.song_list_id == 0L
                val songList = audioManager.playList
                controlView.setPlayList(
                    itemCount, isDefaultPlaylist, songList, medias
                )
            }
        }


        // Marks the current item in the popup list as playing. When updatePlaying reports a
        // position other than -1, the popup's RecyclerView scrolls to that position.
        audioManager.currentMultimedia?.let {
            val adapter = controlView.audioPlayContainer.playAdapter
            val position = adapter?.updatePlaying(
                it.multimedia_id, audioManager.isPlaying
            )
            if (position != -1) {
                (controlView.audioPlayContainer
                    ?.findViewById<RecyclerView>(ViewIds.recyclerView))
                    ?.scrollToPosition(position!!)
            }
        }

        // The play-mode indicator is refreshed on every bind, including when no playlist is set.
        controlView.audioPlayContainer.updatePlayMode(audioManager.playModeIndex)
    }


    override fun getLayoutResId(): Int {
        return LayoutId.cartoon_all_categories_act
    }

    override fun getViews() {
        // The page-entry event is sent here, so it fires once each time views are looked up, not
        // on every resume.
        ReportUtils.reportTagged(this, "rhymes_sortpage_v2", "页面进入")
        recyclerView = findViewById(ViewIds.rv_list)
        titleView = findViewById(ViewIds.tv_title)
        backView = findViewById(ViewIds.iv_left)
        refreshLayout = findViewById(ViewIds.srl_layout)
        titleBar = findViewById(ViewIds.title_bar)
        noNetworkView = findViewById(ViewIds.little_no_network)
        noDataView = findViewById(ViewIds.cagetories_no_data)
        // controlView is lateinit and assigned only here. Anything that touches it, including the
        // listeners and updateControlBarVisibility, must run after getViews.
        controlView = findViewById<AudioControlView>(ViewIds.controlView)
        type = intent.getIntExtra("type", 1).toLong()

        NavBarUtils.applyTitleBar(this, titleBar)

        // The view model is scoped to this activity and receives the launch version before any
        // search is issued from initViews.
        viewModel = ViewModelProviders.of(this)[AlbumSongViewModel::class.java]
        version = intent.getIntExtra("ver", 0);
        viewModel?.updateVersion(version)
        if (version == 1) {
            titleView?.setText("听力课程");
        }
    }

    override fun initData(): Boolean {
        // The like store is keyed by the signed-in user's id, so likes are kept apart per account.
        controller =
            LikeDatabase.getInstance(this, AppInstance.getAppComponent().account.userId)
        return true
    }

    override fun initViews() {
        // Pull-to-refresh and over-scroll are turned off, which leaves the footer as the only
        // refresh gesture. Load-more is switched on or off later by each search result.
        refreshLayout?.setRefreshFooter(CartoonRefreshFooter(this))
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableOverScrollDrag(false)

        // Tapping the no-network view retries the initial search with the current filters and
        // refresh mode 0.
        noNetworkView?.setOnClickListener {
            viewModel?.search(type, categoryId, sceneId, typeId, 0, 0)
        }

        // The adapter starts with an empty list. Results arrive only through the search LiveData
        // observed in registerListeners, and LiveData hands its latest value to a new observer, so
        // a result from the search below is not lost.
        list = ArrayList()
        viewModel?.search(type, categoryId, sceneId, typeId, 0, 0)
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            val gridLayoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
            // On phones every position spans both columns, which makes a single-column list. On
            // tablets only position 0, the filter header, spans the full width, and the remaining
            // items fill two columns.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (!DeviceUtils.isTablet(this@CartoonAllCategoriesActivity)) {
                        2
                    } else {
                        if (position == 0) 2 else 1
                    }
                }
            }

            recyclerView.setLayoutManager(gridLayoutManager)
            // When an item is played from the list, the control view and PlayManager are both
            // given a one-item playlist holding just that media with its current song list.
            adapter = CategoryAdapter(
                this,
                list,
                type,
                intent.getIntExtra("ver", 0)
            ) { current, multimediaList ->
                controlView.setPlayList(
                    1,
                    false,
                    current,
                    listOf(multimediaList)
                )
                audioManager.setPlayList(current, arrayListOf(multimediaList), null);
            }

            this.recyclerView?.adapter = adapter
            // Change animations are turned off so that notifyItemChanged on the header or a liked
            // row redraws in place instead of cross-fading.
            val animator = recyclerView.itemAnimator as SimpleItemAnimator?
            animator!!.supportsChangeAnimations = false
            // The guard keeps a second call from stacking another decoration, which would double
            // every offset.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        val position = parent.getChildAdapterPosition(view)
                        // Tablet spacing: the header gets 32dp on both sides. Because the header
                        // fills row 0, odd positions start a row in the left column and get 16dp
                        // on the left, while even positions are in the right column and get 16dp
                        // on the right. All grid items get 27dp on top; for example position 3
                        // gets left 16dp and top 27dp, and position 4 gets top 27dp and right
                        // 16dp.
                        if (DeviceUtils.isTablet(this@CartoonAllCategoriesActivity)) {
                            if (position == 0) {
                                outRect.set(
                                    DeviceUtils.dpToPx(
                                        32f,
                                        this@CartoonAllCategoriesActivity
                                    ), 0, DeviceUtils.dpToPx(32f, this@CartoonAllCategoriesActivity), 0
                                )
                            } else if (position == 1) {
                                outRect.set(
                                    DeviceUtils.dpToPx(
                                        16f,
                                        this@CartoonAllCategoriesActivity
                                    ),
                                    DeviceUtils.dpToPx(27f, this@CartoonAllCategoriesActivity),
                                    0, 0
                                );
                            } else if (position == 2) {
                                outRect.set(
                                    0,
                                    DeviceUtils.dpToPx(27f, this@CartoonAllCategoriesActivity),
                                    DeviceUtils.dpToPx(16f, this@CartoonAllCategoriesActivity), 0
                                )
                            } else {
                                if (position % 2 == 1) {
                                    outRect.set(
                                        DeviceUtils.dpToPx(
                                            16f,
                                            this@CartoonAllCategoriesActivity
                                        ),
                                        DeviceUtils.dpToPx(27f, this@CartoonAllCategoriesActivity),
                                        0, 0
                                    )
                                } else {
                                    outRect.set(
                                        0,
                                        DeviceUtils.dpToPx(27f, this@CartoonAllCategoriesActivity),
                                        DeviceUtils.dpToPx(16f, this@CartoonAllCategoriesActivity),
                                        0
                                    )
                                }
                            }
                        } else {
                            // Phone spacing: the header at position 0 gets no offset, and each
                            // later row gets a 20dp top gap.
                            if (position < 1) {
                                return;
                            }
                            outRect.set(
                                0,
                                DeviceUtils.dpToPx(20f, this@CartoonAllCategoriesActivity),
                                0,
                                0
                            );
                        }

                    }
                })
            }
        }

        controlView.onClickPlayOrPause = {
            audioManager.playCurrent()
        }
        controlView.onClickPre = {
            audioManager.playNext()
        }
        controlView.onClickNext = {
            audioManager.loadPlaylistOnline()
        }

        controlView.onPlayListCancel = {
            viewModel?.removeSong(it);
        }

        // A like is written both to the view model and to the per-user LikeDatabase. The view
        // model's result then comes back through the addedId or removedId observer.
        controlView.onPlayListLike = { multimediaList, isLike ->
            if (isLike) {
                viewModel?.addSong(multimediaList.multimedia_id);
                controller?.like(multimediaList)
            } else {
                viewModel?.removeSong(multimediaList.multimedia_id);
                controller?.unlike(multimediaList)
            }
        }

        // A playlist may already exist when this screen opens, so the bar is shown and bound right
        // away instead of waiting for the first player callback.
        updateControlBarVisibility();
        bindPlayerState();
    }

    override fun isForceLandscape(): Boolean {
        // canLandscape decides whether landscape is forced here; otherwise the base class decides.
        return if (canLandscape()) true else super.isForceLandscape()
    }

    override fun onBackPressed() {
        // The first back press only closes any open player popups. Leaving the screen with version
        // 1 also stops playback, the same as the title-bar back button.
        if (controlView.dismissPopups()) return
        // 清除播放器播放内容
        if (version == 1) {
            audioManager.stop();
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listeners are anonymous objects that hold this activity. Removing them stops the
        // shared manager from calling into a destroyed screen.
        audioManager.removePlaylistStateListener(playStateListener)
        audioManager.removePlaylistListener(playlistListener)
        audioManager.removeStateListener(multimediaListener)
    }

    override fun onPause() {
        super.onPause()
        // The value comes from System.currentTimeMillis, so it is in milliseconds even though the
        // parameter key says microseconds.
        val stayMicroseconds = System.currentTimeMillis() - pageStartTime
        ReportUtils.reportWithParams(
            AppContext.getContext(), "rhymes_sortpage_v2", "页面停留时长", mapOf("stay_microseconds" to stayMicroseconds)
        )
        pageStartTime = 0L
    }

    override fun onResume() {
        super.onResume()
        pageStartTime = System.currentTimeMillis()
        // Later resumes in version 1 search again with refresh mode 1 and the current filters, so
        // the list reflects changes made on other screens.
        if (firstResume) {
            firstResume = false
        } else {
            // 再次进入时刷新页面
            if (version == 1)
                viewModel?.search(type, categoryId, sceneId, typeId, 1, 0);
        }
    }

    override fun registerListeners() {
        // These three registrations are paired with the removals in onDestroy.
        audioManager.addPlaylistStateListener(playStateListener);
        audioManager.addStateListener(multimediaListener)
        audioManager.addPlaylistListener(playlistListener)
        // The title-bar back button finishes the screen and stops playback only in version 1.
        backView?.setOnClickListener {
            finish()
            // 清除播放器播放内容
            if (version == 1) {
                audioManager.stop();
            }
        }

        refreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                // When more data exists, the offset from the last result is sent with refresh mode
                // 2. The observer's mode-2 branch then closes the footer spinner.
                if (hasMore) {
                    viewModel?.search(type, categoryId, sceneId, typeId, 2, offset)
                } else {
                    refreshLayout?.finishLoadMoreWithNoMoreData()
                }
            }
        })

        // Likes from the list only go through the view model; the addedId and removedId observers
        // then update the rows and the player bar.
        adapter.likeListener = { id, isLiked ->
            if (isLiked) viewModel?.addSong(id) else viewModel?.removeSong(id)
        }

        // filterType 2 opens the usage-scenario dialog and 3 opens the content-type dialog; other
        // values are ignored. The options are copied into an ArrayList because newInstance takes
        // that type.
        adapter.dialogShowListener = { filterType, title, options ->
            when (filterType) {
                2 -> {
                    val optionList = ArrayList<Option>()
                    optionList.addAll(options)
                    val usageScenarioItemDialog = UsageScenarioDialog.newInstance(title, optionList)
                    usageScenarioItemDialog.show(supportFragmentManager, "usage_scenarios")
                    // After a pick, the matching option in the header's third filter item is
                    // marked selected and the header row is flagged to reload. Any exception from
                    // that lookup, such as a missing index or a failed cast, is swallowed, so the
                    // mode-1 search still runs.
                    usageScenarioItemDialog.setOnItemClickListener { option ->
                        sceneId = option.option_id
                        try {
                            for (option1 in (adapter.items[0].info.items[2] as ItemX).options) {
                                option1.isSelect = (option1.option_id == option.option_id)
                            }
                            adapter.loaded = false;
                            adapter.usageScenariosPending = true
                            adapter.usageScenarioId = option.option_id
                            adapter.notifyItemChanged(0)
                        } catch (_: Exception) {
                        }
                        viewModel?.search(type, categoryId, sceneId, typeId, 1, 0)
                    }
                }

                3 -> {
                    val optionList = ArrayList<Option>()
                    optionList.addAll(options)
                    val usageScenarioItemDialog = UsageScenarioDialog.newInstance(title, optionList)
                    usageScenarioItemDialog.show(supportFragmentManager, "content_type")
                    // Same flow as the scenario dialog, but typeId is updated and the header's
                    // fourth filter item is marked. The chosen id is stored in adapter.ageId, and
                    // languagePending is set.
                    usageScenarioItemDialog.setOnItemClickListener { option ->
                        typeId = option.option_id
                        try {
                            for (option1 in (adapter.items[0].info.items[3] as ItemX).options) {
                                option1.isSelect = (option1.option_id == option.option_id)
                            }
                            adapter.loaded = false;
                            adapter.languagePending = true
                            adapter.ageId = option.option_id
                            adapter.notifyItemChanged(0)
                        } catch (_: Exception) {
                        }
                        viewModel?.search(type, categoryId, sceneId, typeId, 1, 0)
                    }
                }
            }
        }

        // selectType 0 changes the content type itself. It clears all three filters on both the
        // activity and the adapter, marks every header section pending, and searches with mode 0.
        // Types 1 to 3 change one filter and search with mode 1.
        adapter.selectListener = { selectType, id ->
            when (selectType) {
                0 -> {
                    type = id
                    // 重置筛选项：父容器中选择后重置筛选条件列表
                    categoryId = 0
                    sceneId = 0
                    typeId = 0

                    adapter.ageId = 0
                    adapter.usageScenarioId = 0
                    adapter.contentTypeId = type

                    adapter.loaded = false
                    adapter.usageScenariosPending = true
                    adapter.languagePending = true
                    viewModel?.search(type, categoryId, sceneId, typeId, 0, 0)
                }

                1 -> {
                    categoryId = id
                    viewModel?.search(type, categoryId, sceneId, typeId, 1, 0)
                }

                2 -> {
                    sceneId = id
                    viewModel?.search(type, categoryId, sceneId, typeId, 1, 0)
                }

                3 -> {
                    typeId = id
                    viewModel?.search(type, categoryId, sceneId, typeId, 1, 0)
                }
            }
        }

        viewModel?.search?.observe(this, object : Observer<AllCategoriesConversionBean> {
            override fun onChanged(allCategoriesConversionBean: AllCategoriesConversionBean) {
                // Modes 0 and 1 replace the items and pass the mode on to updateItems. Mode 2
                // replaces the items with the returned list and notifies a range that starts one
                // before the previous offset. For example, a previous offset of 20 gives a start
                // of 19.
                when (allCategoriesConversionBean.refreshType) {
                    0 -> {
                        refreshLayout?.setEnableLoadMore(allCategoriesConversionBean.hasMore)
                        adapter.items = allCategoriesConversionBean.list
                        adapter.updateItems(allCategoriesConversionBean.list, 0)
                    }

                    1 -> {
                        refreshLayout?.setEnableLoadMore(allCategoriesConversionBean.hasMore)
                        adapter.items = allCategoriesConversionBean.list
                        adapter.updateItems(allCategoriesConversionBean.list, 1)
                    }

                    2 -> {
                        refreshLayout?.finishLoadMore()
                        refreshLayout?.setEnableLoadMore(allCategoriesConversionBean.hasMore)
                        adapter.items = allCategoriesConversionBean.list
                        adapter.notifyItemRangeChanged(offset.toInt() - 1, adapter.items.size - 1)
                    }
                }
                // These are stored after the when block on purpose, so that the mode-2 branch
                // above still sees the previous offset.
                offset = allCategoriesConversionBean.offset
                hasMore = allCategoriesConversionBean.hasMore
            }
        })

        viewModel?.addedId?.observe(this, object : Observer<Long> {
            override fun onChanged(addedId: Long) {
                // Position 0 is the filter header and is skipped. Each row whose media id matches
                // is marked as added and shows a toast. Only the last match is notified, and when
                // nothing matches, changePos stays 0, so the header row is the one notified.
                if (adapter.items.isNotEmpty() && adapter.items.size > 0) {
                    var changePos = 0;
                    var pos = 0
                    for (itemAllCategoriesConversionBean in adapter.items) {
                        if (pos > 0) {
                            val id = itemAllCategoriesConversionBean.itemX?.multimedia?.multimedia_id
                            if (id == addedId) {
                                itemAllCategoriesConversionBean.itemX?.is_add = true
                                ToastHelper.showShort("已添加到我的收藏清单")
                                changePos = pos;
                            }
                        }
                        pos += 1
                    }
                    adapter.notifyItemChanged(changePos)
                }
                // The player bar is updated even when the list is empty, because the same media
                // may be in its playlist.
                controlView.updatePlayState(addedId, true)
            }
        })

        viewModel?.removedId?.observe(this, object : Observer<Long> {
            override fun onChanged(removedId: Long) {
                // Mirrors the added-id scan: matching rows after the header are cleared, a toast
                // is shown, and the last match, or position 0 when none matches, is notified.
                if (adapter.items.isNotEmpty() && adapter.items.size > 0) {
                    var changePos = 0;
                    var pos = 0
                    for (itemAllCategoriesConversionBean in adapter.items) {
                        if (pos > 0) {
                            val id = itemAllCategoriesConversionBean.itemX?.multimedia?.multimedia_id
                            if (id == removedId) {
                                itemAllCategoriesConversionBean.itemX?.is_add = false
                                ToastHelper.showShort("已在我的收藏清单中删除")
                                changePos = pos;
                            }
                        }
                        pos += 1
                    }
                    adapter.notifyItemChanged(changePos)
                }
                // The removed media is taken out of the bar's playlist, and the visibility check
                // then hides the bar if the playlist is gone.
                controlView.removeMedia(removedId)
                // 如果当前播放列表是空的，就要隐藏控制器
                updateControlBarVisibility()
            }
        })

        viewModel?.emptyFlag?.observe(this, object : Observer<Boolean> {
            // true shows the no-network view, whose click retries the search; false hides it.
            override fun onChanged(isNoNetwork: Boolean) {
                if (isNoNetwork) {
                    noNetworkView?.setVisibility(View.VISIBLE)
                } else {
                    noNetworkView?.setVisibility(View.GONE)
                }
            }
        })

        viewModel?.singleItem?.observe(this, object : Observer<Boolean> {
            override fun onChanged(isSingleItem: Boolean) {
                // When the view model reports a single item, the placeholder is shown with a hint
                // to try other tags.
                if (isSingleItem) {
                    noDataView?.setVisibility(View.VISIBLE);
                    noDataView?.setContent("暂未找到内容，请选择其他标签试试");
                } else {
                    noDataView?.setVisibility(View.GONE);
                }
            }
        })
    }

    /**
     * A public hook so other code can stop the shared player.
     */
    fun stopAudio() {
        audioManager.stop()
    }

    override fun isSetReqOrientation(): Boolean {
        return false
    }
}
