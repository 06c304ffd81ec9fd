/*
 * Shows a paged home screen of song entries and album rows in a vlayout RecyclerView, and drives a
 * bottom audio control bar from the PlayManager instance. onCreate registers LiveData observers on
 * SongListViewModel and starts loadHome(0). Each homeData emission rebuilds or extends the
 * DelegateAdapter's sub-adapters, and each songList emission hands a new playlist to PlayManager.
 * onCreateView inflates the layout once, wires refresh, load-more and control callbacks, and
 * registers three PlayManager listeners that all resync the UI through bindPlayerState. onDestroy
 * calls onExitPage, which stops playback and removes those listeners; visibility and play-state
 * changes send stay-time and play-time reports.
 */
package com.alvevel.cartoon.audio.ui

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.daltenix.fragment.LazyFragment
import app.cartoon.adapter.AlbumRowAdapter
import app.cartoon.adapter.SongEntryAdapter
import app.audio.songlist.SongListViewModel
import app.cartoon.home.adapter.NoMoreAdapter
import app.common.R
import app.analytics.ReportUtils
import apm.log.ApmLogger
import analytics.report.JsonMap
import app.router2.Router
import app.util.DeviceUtils
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.NoDataPlaceView2
import com.alvevel.business.widget.WavingProcessDialog
import com.alvevel.cartoon.audio.controller.LikeDatabase
import com.alvevel.cartoon.audio.controller.PlayManager
import com.alvevel.cartoon.audio.controller.PlayNotificationManager
import com.alvevel.cartoon.audio.controller.PlayStateController
import com.alvevel.cartoon.audio.controller.PlaylistController
import com.alvevel.cartoon.audio.model.PlayLisHeaderSong
import com.alvevel.cartoon.audio.model.SongHomeEnt
import com.alvevel.cartoon.audio.model.SongHomeEntry
import com.alvevel.cartoon.audio.model.SongHomeExt
import com.alvevel.cartoon.audio.model.SongHomeRecommend
import com.alvevel.cartoon.audio.model.SongListEnt
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag
import com.alvevel.cartoon.base.model.RespData
import com.alvevel.cartoon.video.widgets.CartoonRefreshFooter
import com.alvevel.cartoon.video.widgets.CartoonRefreshHeader
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obvalia.utils.AppContext
import com.obvalia.utils.toast.ToastHelper

class SongHomeFragment : LazyFragment() {

    /**
     * Preferences key for the last recommendation, stored as Gson JSON. It is written when a home
     * response carries a recommend, read back when one arrives without it, and set to empty
     * whenever a song list loads.
     */
    val recommendKey = "cartoon_home_recommend"
    private lateinit var recyclerView: RecyclerView
    private lateinit var errorView: NoDataPlaceView2
    private lateinit var delegateAdapter: DelegateAdapter
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Holds the last entry-grid adapter built. If one response has several non-empty type-0 items,
     * only the last is kept here, and a reload replaces it. It stays null until the first such
     * item arrives.
     */
    private var songAdapter: SongEntryAdapter? = null
    private lateinit var controlView: AudioControlView
    private lateinit var viewModel: SongListViewModel

    private var rootView: View? = null
    private var enterTime = 0L //进入首页时间，用于统计停留时长
    /**
     * Zero means no timer is running. reportPlayTime resets it to zero after each call, so one
     * playback segment is never reported twice.
     */
    private var playStartTime: Long = 0L //播放开始时间
    /**
     * Per-user like store, opened in onCreate with the account's userId. onPlayListLike calls
     * like/unlike on it next to the server add/remove.
     */
    private var audioPlayer: LikeDatabase? = null
    private val audioManager = PlayManager.getInstance()
    /**
     * True until the first successful home response, which triggers exactly one refreshCurrent on
     * PlayManager.
     */
    private var firstLoad = true

    /**
     * Shows the bar when PlayManager has a playlist and hides it when it has none. The
     * refreshLayout bottom margin becomes 80dp or 0 to match, so the list is not covered. The
     * current-visibility checks make repeated calls no-ops, so the exposure report fires only on a
     * change to visible.
     */
    private fun updateControlVisibility() {
        if (controlView.visibility != View.VISIBLE && audioManager.playList != null) {
            controlView.visibility = View.VISIBLE
            (refreshLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                DeviceUtils.dpToPx(80f, (activity))
            ReportUtils.reportTagged(AppContext.get(), "rhymes_player_level", "")
        } else if (controlView.visibility == View.VISIBLE && audioManager.playList == null) {
            controlView.visibility = View.GONE
            (refreshLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = DeviceUtils.dpToPx(0f, (activity))
        }
    }

    /**
     * Resyncs the bar when the playlist's contents change. Unlike playerCallback, it never changes
     * the bar's visibility.
     */
    private val playStateListener = object : PlaylistController.PlaylistListener {
        override fun onPlaylistChanged() {
            bindPlayerState()
        }
    }
    /**
     * A state change can mean a playlist appeared or was cleared, so this also re-runs the
     * visibility check.
     */
    private val playerCallback = object : PlaylistController.StateListener {
        override fun onStateChanged(state: PlaylistController.PlaylistState) {
            bindPlayerState()
            updateControlVisibility()
        }
    }


    /**
     * Reads all display state from PlayManager: bar info, the highlighted album row, the popup
     * playlist, the playing row and the play mode. It is called from all three listeners and once
     * in onCreateView, so it has to cope with a null playlist or a null current item.
     */
    private fun bindPlayerState() {
        val info = audioManager.createPlayerInfo()
        controlView.setUI(info)
        audioManager.playList?.let { p ->
            updateSelectedTag(p.song_list_id, audioManager.isPlaying)

            // The popup's list is replaced only when the playlist id differs from the one its
            // adapter holds, so ordinary state ticks leave it alone. Whether song_list_id equals 0
            // is passed as setPlayList's flag argument.
            if (p.song_list_id != controlView.audioPlayContainer.playAdapter?.songList?.song_list_id)
                controlView.setPlayList(audioManager.playlistItems.size,
                    audioManager.playList.song_list_id == 0L, audioManager.playList, audioManager.playlistItems)
        }

        audioManager.currentMultimedia?.let { m ->
            val pos = controlView.audioPlayContainer.playAdapter?.updatePlaying(m.multimedia_id, audioManager.isPlaying)
            // updatePlaying returns -1 when the current media is not in the popup list; the
            // playing position is then left unchanged.
            if (pos != -1) {
                controlView.audioPlayContainer.setPlayingPosition(pos!!)
            }
        }
        controlView.audioPlayContainer.updatePlayMode(audioManager.playModeIndex)
    }

    /**
     * Times each track. State 2 stamps playStartTime, states 3 and 4 report, and state 0 reports
     * only if a timer is running. For example, a start at 10000 ms and a state-3 event at 73500 ms
     * sends playtime 63, because integer division drops the fraction. Every state then resyncs the
     * bar.
     */
    private val playModeListener = object : PlayStateController.PlayStateListener {
        override fun onStateChanged(multimedia: CartoonMultimedia, playerState: Int) {
            when (playerState) {
                2 -> playStartTime = System.currentTimeMillis()
                3, 4 -> {
                    reportPlayTime(multimedia)
                }
                0 -> {
                    if (playStartTime != 0L) reportPlayTime(multimedia)
                }
            }
            bindPlayerState()
        }
    }

    /**
     * Teardown called from onDestroy. It reports an in-progress track, stops playback, resets play
     * mode to Default, removes the three listeners added in onCreateView and cancels the
     * notification. Without the removals, the listeners would stay registered on the PlayManager
     * instance obtained through getInstance.
     */
    fun onExitPage() {
        if (audioManager.isPlaying) {
            audioManager.currentMultimedia?.let { reportPlayTime(it) }
        }

        audioManager.reportPlayDuration("退出儿歌故事首页上报")
        audioManager.stop()
        audioManager.setPlayMode(PlayManager.PlayMode.Default)
        audioManager.removePlaylistStateListener(playerCallback)
        audioManager.removePlaylistListener(playStateListener)
        audioManager.removeStateListener(playModeListener)
        PlayNotificationManager.getInstance().cancelNotification()
    }

    /**
     * Sends the seconds elapsed since playStartTime, along with the current playlist id (0 if
     * there is none) and the media id. When playStartTime is 0, nothing is sent.
     */
    fun reportPlayTime(media: CartoonMultimedia) {
        if (playStartTime != 0L) {
            ReportUtils.reportWithParams(
                activity,
                "rhymes_page_v2",
                "",
                mapOf(
                    "album_id" to (audioManager.playList?.song_list_id?.toString() ?: 0),
                    "media_id" to media.multimedia_id.toString(),
                    "playtime" to ((System.currentTimeMillis() - playStartTime) / 1000).toString()
                )
            )
        }
        // The timer is cleared even when nothing was sent, so a later state-0 event will not
        // report again.
        playStartTime = 0L
    }

    /**
     * 释放播放资源
     */
    fun releasePlayback() {
        // Play time is reported only while playing; stop() runs either way.
        if (audioManager.isPlaying)
            audioManager.currentMultimedia?.let { reportPlayTime(it) }

        audioManager.stop()
    }

    /**
     * Requests offset 0. The homeData observer clears the existing rows when the response's
     * preOffset is 0.
     */
    fun reloadHome() {
        viewModel.loadHome(0)
    }

    /**
     * Passes the id to songAdapter for its own marker, then walks every sub-adapter. Each
     * AlbumRowAdapter is marked playing only when its tag id matches and playback is active; all
     * other rows are cleared. Each row adapter is notified separately.
     */
    fun updateSelectedTag(tagId: Long, playing: Boolean) {
        songAdapter?.updatePlayingTag(tagId, playing)
        val count = delegateAdapter.adaptersCount
        for (i in 0 until count) {
            val adapter = delegateAdapter.findAdapterByIndex(i)
            adapter?.let { a ->
                if (a is AlbumRowAdapter) {
                    a.setPlaying(playing && a.tag.tag_id == tagId)
                    a.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Tracks stay time for each visible period. Becoming visible reports entry and stamps
     * enterTime; becoming hidden reports the elapsed seconds and resets it. For example, visible
     * at 5000 ms and hidden at 125000 ms sends stay 120.
     */
    override fun loadIfVisible(isVisible: Boolean, isHiddenChanged: Boolean) {
        super.loadIfVisible(isVisible, isHiddenChanged)
        if (isVisible) {
            ReportUtils.reportTagged(AppContext.get(), "rhymes_page_v2", "进入儿歌故事页面")
            enterTime = System.currentTimeMillis()
        } else {
            ReportUtils.reportWithParams(AppContext.get(), "rhymes_page_v2", "儿歌故事页停留时长", mapOf("stay" to (System.currentTimeMillis() - enterTime) / 1000))
            enterTime = 0L
        }
    }


    /**
     * Makes the root view focusable and requests focus so it receives key events. A released BACK
     * key is consumed only when controlView.dismissPopups() returns true; otherwise it falls
     * through to normal back handling.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getView()?.apply {
            this.isFocusableInTouchMode = true
        }

        getView()?.requestFocus()

        getView()?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                return if (event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    controlView.dismissPopups()
                } else {
                    false
                }
            }
        })
    }

    /**
     * The observers use views that are bound in onCreateView. LiveData delivers to a lifecycle
     * owner only once it is started, which comes after the view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loading dialog stays up until the homeData or homeError observer dismisses it.
        WavingProcessDialog.show(activity)
        audioPlayer = LikeDatabase.getInstance(activity, AppInstance.getAppComponent().account.userId)
        viewModel = ViewModelProviders.of(this).get(SongListViewModel::class.java)
        viewModel.homeData.observe(this, object : Observer<RespData<SongHomeEnt, SongHomeExt>> {
            override fun onChanged(data: RespData<SongHomeEnt, SongHomeExt>) {
                WavingProcessDialog.dismiss(activity);
                errorView.visibility = View.GONE
                // Both refresh and load-more indicators are finished on every response, even when
                // ent is null and no rows change.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                data.ent?.let { ent ->
                    val isTablet = DeviceUtils.isTablet(activity)
                    // Side padding is 30dp on tablets and 20dp on phones. It is reused for grid
                    // margins (halved for the top), the album row's left margin and the footer
                    // margins.
                    val paddingLR = if (isTablet) DeviceUtils.dpToPx(30f, activity) else DeviceUtils.dpToPx(20f, activity)
                    // A preOffset of 0 marks a first page: existing rows are dropped and load-more
                    // is enabled again. Later pages append after the current adapters.
                    if (ent.preOffset == 0) {
                        delegateAdapter.clear()
                        refreshLayout.setEnableLoadMore(true)
                    }

                    for (item in ent.items) {
                        when (item.type) {
                            0 -> {
                                if (item.info.entries.isNotEmpty()) {
                                    val count = item.info.entries.size
                                    // Type-0 items become a single grid row with one column per
                                    // entry.
                                    val cg = com.alibaba.android.vlayout.layout.GridLayoutHelper(count)
                                    cg.setMargin(paddingLR, paddingLR / 2, paddingLR, 0)
                                    // A count of 3 gives three weights of 33.3 and a count of 4
                                    // gives four of 25. Any other count gets five weights of 20,
                                    // so 5 entries fill equal fifths.
                                    cg.setWeights(
                                        when (count) {
                                            3 -> floatArrayOf(33.3f, 33.3f, 33.3f)
                                            4 -> floatArrayOf(25f, 25f, 25f, 25f)
                                            else -> floatArrayOf(20f, 20f, 20f, 20f, 20f)
                                        }
                                    )

                                    // Gaps are 32dp on tablets and 15dp on phones, applied both
                                    // vertically and horizontally.
                                    if (isTablet) {
                                        cg.setVGap(DeviceUtils.dpToPx(32f, activity))
                                        cg.setHGap(DeviceUtils.dpToPx(32f, activity))
                                    } else {
                                        cg.setVGap(DeviceUtils.dpToPx(15f, activity))
                                        cg.setHGap(DeviceUtils.dpToPx(15f, activity))
                                    }

                                    cg.setAutoExpand(false)
                                    val adapter = SongEntryAdapter(
                                        activity!!,
                                        cg,
                                        0,
                                        item.info.entries,
                                        ({ e: SongHomeEntry, index: Int ->
                                            ReportUtils.reportWithParams(
                                                AppContext.get(), "rhymes_page_v2", "", mapOf("tag_id" to (e.tag?.tag_id ?: 0L), "entry_type" to e.entry_type, "order" to index)
                                            )
                                            // Every tap is reported first. Type 1 loads that tag's
                                            // song list (tag id 0 if the tag is missing) with no
                                            // clicked media. Type 2 opens SongPlayListActivity
                                            // with tag_id 0. Type 3 routes to a category list. Any
                                            // other type does only the report.
                                            when (e.entry_type) {
                                                1 -> {
                                                    WavingProcessDialog.show(activity)
                                                    viewModel.loadSongList(e.tag?.tag_id ?: 0L, 0L)
                                                }
                                                2 -> {
                                                    activity?.let {
                                                        SongPlayListActivity.start(it, JsonMap().apply {
                                                            this.put("tag_id", 0)
                                                            this.put("tag_title", "我的收藏清单")
                                                        })
                                                    }
                                                }
                                                3 -> {
                                                    Router.getInstance().open(activity, "/daltenix/fm/category/list?type=2")
                                                }
                                            }
                                        })
                                    )
                                    songAdapter = adapter
                                    delegateAdapter.addAdapter(adapter)
                                }
                            }

                            // Type 2 adds one album row. Its callbacks open the album list, load a
                            // whole tag's songs, stop playback, or load a tag's songs with a
                            // clicked media. Item types other than 0 and 2 are skipped.
                            2 -> {
                                val cg = LinearLayoutHelper()
                                cg.setMargin(paddingLR, DeviceUtils.dpToPx(30f, activity), 0, 0)
                                val a = AlbumRowAdapter(activity!!, cg, 2,
                                    paddingLR, item.info.tag, item.info.multimedia, false,
                                    ({ tagId: Long, tagTitle: String ->
                                        SongAlbumListActivity.start(activity!!, JsonMap().apply {
                                            this.put("tag_id", tagId)
                                            this.put("tag_title", tagTitle)
                                        })
                                    }),
                                    ({ id: Long ->
                                        WavingProcessDialog.show(activity)
                                        viewModel.loadSongList(id, 0L)
                                    }),
                                    ({
                                        audioManager.stop()
                                    }),
                                    ({ t: CartoonTag, mid: CartoonMultimedia ->
                                        WavingProcessDialog.show(activity)
                                        viewModel.loadSongList(t.tag_id, mid.multimedia_id)
                                    }),
                                )
                                a.setHasStableIds(true)
                                delegateAdapter.addAdapter(a)
                            }
                        }
                    }

                    // When the response reports no more pages, a footer row is appended. Load-more
                    // is switched off 500 ms later rather than right after finishLoadMore above.
                    if (!ent.more) {
                        val lcg2 = LinearLayoutHelper()
                        lcg2.setMargin(paddingLR, paddingLR, paddingLR, 0)
                        delegateAdapter.addAdapter(NoMoreAdapter(lcg2, 10))
                        Handler().postDelayed({ refreshLayout.setEnableLoadMore(false) }, 500)
                    }
                    // One full notify runs after all sub-adapters for this page are added.
                    delegateAdapter.notifyDataSetChanged()
                    // Reapplies the playing highlight to the album rows just created.
                    audioManager.playList?.apply { updateSelectedTag(song_list_id, audioManager.isPlaying) }
                    if (firstLoad) {
                        firstLoad = false;
                        audioManager.refreshCurrent()
                    }

                    // A missing recommend is restored from the cached JSON when that cache is
                    // non-empty. A present one is shown through showRecommend and then cached. So
                    // remind is shown only for a recommend that came from the server.
                    if (ent.recommend == null) {
                        val json = AppInstance.getAppComponent().preferences.getString(recommendKey, "")
                        if (json.isNotEmpty()) {
                            ent.recommend = Gson().fromJson(json, SongHomeRecommend::class.java)
                        }
                    } else {
                        controlView.showRecommend(ent.recommend!!.remind)
                        AppInstance.getAppComponent().preferences.edit().putString(recommendKey, Gson().toJson(ent.recommend)).apply()
                    }

                    // The recommended items become a playlist with header id 1 and empty titles.
                    // Each media gets its is_add flag copied before it goes to both the bar and
                    // PlayManager.
                    ent.recommend?.let {
                        val song = PlayLisHeaderSong(1L, "", "", 0, 0, 0L)
                        val items = ArrayList<CartoonMultimedia>()
                        it.items.forEach {
                            val media = it.multimedia
                            media.isAdd = it.is_add
                            items.add(media)
                        }
                        controlView.setPlayList(items.size, false, song, items)
                        audioManager.setPlayListAndRefresh(song, items, null, false)
                    }
                }
            }
        })


        // When no rows are loaded, the error view is shown, and its reconnect reloads offset 0.
        // When rows exist, only a toast appears, so the loaded content stays visible.
        viewModel.homeError.observe(this, object : Observer<String> {
            override fun onChanged(reason: String) {
                WavingProcessDialog.dismiss(activity)
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                if (delegateAdapter.itemCount == 0) {
                    errorView.visibility = View.VISIBLE
                } else {
                    ToastHelper.showShort(reason)
                }

                ApmLogger.logEvent("", "", reason)
            }
        })


        viewModel.songList.observe(this, object : Observer<SongListEnt?> {
            override fun onChanged(ent: SongListEnt?) {
                WavingProcessDialog.dismiss(activity)
                // Clears the cached recommendation, so a later home response without a recommend
                // will not restore it.
                AppInstance.getAppComponent().preferences.edit().putString(recommendKey, "").apply()
                if (ent != null) {
                    var clickedMedia: CartoonMultimedia? = null
                    val s = PlayLisHeaderSong(ent.header.tag.tag_id, ent.header.tag.title, ent.header.tag.cover, 0, 0, 0L)
                    val items = ArrayList<CartoonMultimedia>()

                    ent.items.forEach {
                        val media = it.multimedia
                        media.isAdd = it.is_add
                        items.add(media)
                        // clickedMedia is the item whose id matches clickedMediaId; with duplicate
                        // ids the last match wins, and it stays null when nothing matches.
                        if (media.multimedia_id == ent.clickedMediaId)
                            clickedMedia = media
                    }
                    // The count shown comes from header.multimedia_cnt, not from items.size.
                    controlView.setPlayList(ent.header.multimedia_cnt, false, s, items)
                    if (clickedMedia == null)
                        audioManager.setPlayList(s, items, null)
                    else
                        audioManager.setPlayList(s, items, clickedMedia)
                }
            }
        })

        viewModel.songListError.observe(this, object : Observer<String> {
            override fun onChanged(reason: String) {
                WavingProcessDialog.dismiss(activity)
                ToastHelper.showShort(reason)
                ApmLogger.logEvent("", "", reason)
            }
        })

        // Confirms an add and marks that media in the bar's list as added.
        viewModel.addedId.observe(this, object : Observer<Long> {
            override fun onChanged(mid: Long) {
                ToastHelper.showShort("已添加到我的播放清单")
                controlView.updatePlayState(mid, true)
            }
        })
        // Add and remove failures only toast the reason and log it.
        viewModel.addError.observe(this, ErrorToastObserver)

        // Confirms a removal and takes that media out of the bar's list.
        viewModel.removedId.observe(this, object : Observer<Long> {
            override fun onChanged(id: Long) {
                ToastHelper.showShort("已在我的播放清单中删除")
                controlView.removeMedia(id)
            }
        })
        viewModel.removeError.observe(this, NoticeToastObserver)

        viewModel.loadHome(0)
    }

    /**
     * The view is built only once per fragment instance. Later calls detach the cached rootView
     * from its old parent and reuse it, so callbacks and listeners are registered only once.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cartoon_song_home_frag, container, false)?.apply {
                this@SongHomeFragment.refreshLayout = findViewById(R.id.refreshLayout)
                this@SongHomeFragment.recyclerView = findViewById(R.id.recyclerView)
                this@SongHomeFragment.controlView = findViewById(R.id.controlView)
                this@SongHomeFragment.errorView = findViewById(R.id.errorView)
            }
            val a = activity!!
            refreshLayout.setRefreshHeader(CartoonRefreshHeader(a))
            refreshLayout.setRefreshFooter(CartoonRefreshFooter(a))
            refreshLayout.setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
                override fun onRefresh(refreshlayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                    viewModel.loadHome(0)
                }
            })

            refreshLayout.setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
                override fun onLoadMore(refreshlayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                    // Load-more asks for the offset stored in the last homeData value, or 0 when
                    // none is stored, which reloads from the first page.
                    viewModel.loadHome(viewModel.homeData.value?.ent?.offset ?: 0)
                }
            })

            val manager = VirtualLayoutManager(a)
            recyclerView.layoutManager = manager
            recyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
            // The observers in onCreate add rows to this DelegateAdapter.
            delegateAdapter = DelegateAdapter(manager)
            recyclerView.adapter = delegateAdapter
            controlView.onClickPlayOrPause = {
                audioManager.playCurrent()
            }
            // PlayManager steps back in playNext and forward in loadPlaylistOnline (as the
            // notification's buttons and the all-categories screen use them).
            controlView.onClickPre = { audioManager.playNext() }
            controlView.onClickNext = {
                audioManager.loadPlaylistOnline()
            }

            // Cancelling from the playlist only asks the server to remove the song; the local like
            // store is not touched.
            controlView.onPlayListCancel = {
                viewModel.removeSong(it)
            }
            // Toggling like updates both the server list and the local like store. The server
            // result then comes back through addedId or removedId.
            controlView.onPlayListLike = { mmd, c ->
                if (c) {
                    viewModel.addSong(mmd.multimedia_id)
                    audioPlayer?.like(mmd)
                }
                else {
                    viewModel.removeSong(mmd.multimedia_id)
                    audioPlayer?.unlike(mmd)
                }
            }

            errorView.reconnectClickListener = object : NoDataPlaceView2.OnReconnectClickListener {
                override fun onReconnectClick() {
                    viewModel.loadHome(0)
                }
            }
            // The bar is synced with any playback already running in PlayManager before the
            // listeners begin delivering changes.
            bindPlayerState()
            updateControlVisibility()
            audioManager.addPlaylistListener(playStateListener)
            audioManager.addPlaylistStateListener(playerCallback)
            audioManager.addStateListener(playModeListener)
        }

        (rootView?.parent as? ViewGroup)?.removeView(rootView)
        return rootView
    }

    /**
     * Stateless observer shared by the add-error LiveData: it toasts the reason and logs it.
     */
    private object ErrorToastObserver : Observer<String> {
        override fun onChanged(reason: String) {
            ToastHelper.showShort(reason)
            ApmLogger.logEvent("", "", reason)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so playback stops and the listeners are removed only once,
        // at destruction rather than on view teardown.
        onExitPage()
    }

    /**
     * Stateless observer for remove errors, with the same toast-and-log behaviour as
     * ErrorToastObserver.
     */
    private object NoticeToastObserver : Observer<String> {
        override fun onChanged(reason: String) {
            ToastHelper.showShort(reason)
            ApmLogger.logEvent("", "", reason)
        }
    }

    override fun loadData() {

    }

    private var viewCache: HashMap<*, *>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

}
