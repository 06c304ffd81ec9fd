/*
 * Shows a grid of albums and decides what a tap on one does. onCreate builds the metrics, an
 * AlbumTypeListQuery and an adapter that calls back into this fragment, then registers with
 * EventBus. onCreateView finds the QueryGridView, and setupGrid lays it out from the metrics and
 * starts the query. A collection-change event reloads the query, and refreshGrid rebuilds the
 * metrics for a new layout.
 */
package com.obvalia.daltenix.playlist.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.cydevex.ui.widget.list.HeaderGridView
import cn.cydevex.ui.widget.queryview.QueryGridView
import app.service.ServiceLocator
import app.service.capability.CapabilityLocator
import app.service.capability.ChannelConfigLocator
import com.alvevel.business.service.profile.IReadProfileService
import app.analytics.ReportUtils
import com.obvalia.daltenix.AppConfig
import com.obvalia.daltenix.LayoutRes
import com.obvalia.daltenix.StringResources
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.playlist.controller.AlbumTypeListQuery as AlbumInfoList
import com.obvalia.daltenix.playlist.controller.PlaylistApi
import com.obvalia.daltenix.playlist.model.Album as AlbumInfo
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastHelper
import de.greenrobot.event.EventBus
import org.json.JSONObject

class AlbumListFragment : Fragment(), AlbumListAdapter.OnAlbumClickListener {

    private lateinit var albumListSize: GridLayoutMetrics
    private lateinit var albumInfoList: AlbumInfoList
    private lateinit var albumListAdapter: AlbumListAdapter

    private var listView: QueryGridView? = null


    /**
     * Order matters here: an album with count 0 only shows a toast and is never reported or
     * opened. The shared AlbumInfo.getInstance() entry gets its own empty message. A non-empty
     * album first reports an event chosen by identity or albumType, then opens.
     */
    override fun onAlbumClick(albumInfo: AlbumInfo) {
        if (albumInfo == AlbumInfo.getInstance() && albumInfo.count == 0) {
            ToastHelper.showShort(StringResources.player_collect_empty)
        } else if (albumInfo.count == 0) {
            ToastHelper.showShort(StringResources.player_album_empty)
        } else {
            if (albumInfo == AlbumInfo.getInstance()) {
                ReportUtils.reportTagged(activity, "Ears_Playlist", "我的收藏点击")
            } else if (albumInfo.albumType == 1) {
                ReportUtils.reportTagged(activity, "Ears_Playlist", "听英文歌其他专辑点击")
            } else if (albumInfo.albumType == 0) {
                ReportUtils.reportTagged(activity, "Ears_Playlist", "听绘本其他专辑点击")
            } else if (albumInfo.albumType == 2) {
                ReportUtils.reportTagged(activity, "animation_page", "点击动画TV专辑封面")
            }
            // The VIP gate applies only when isLogEnabled is true; otherwise every non-empty album
            // opens directly. Under the gate, a VIP album opens only for a VIP profile. Non-VIP
            // profiles report an event and open the purchase flow with channel 6 instead.
            if (ChannelConfigLocator.getService().isLogEnabled()) {
                val profile = ServiceLocator.getService("/profile/user") as IReadProfileService
                if (albumInfo.isVip) {
                    if (profile.isVip()) {
                        PlayAudioActivity.launch(activity, albumInfo)
                    } else {
                        ReportUtils.reportTagged(activity, "Ears_Playlist", "VIP专辑点击")
                        val jsonObject = JSONObject()
                        jsonObject.put("channel", 6)
                        CapabilityLocator.getInstance().openVipPurchase(activity, jsonObject)
                    }
                } else {
                    PlayAudioActivity.launch(activity, albumInfo)
                }
            } else {
                PlayAudioActivity.launch(activity, albumInfo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.albumListSize = GridLayoutMetrics()
        this.albumInfoList = AlbumInfoList(3)
        this.albumListAdapter = AlbumListAdapter(context, this.albumInfoList, this.albumListSize)
        this.albumListAdapter.listener = this
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists. The handler only touches the query, which exists from this point on.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(LayoutRes.view_album_list_fragment, container, false)
        listView = view.findViewById<View>(ViewIds.id_stickynavlayout_innerscrollview) as QueryGridView
        setupGrid()
        return view
    }

    private fun setupGrid() {
        applyGridPadding()
        // Turning off clipping lets items scroll through the padded area instead of being cut at
        // the padding edge.
        val gridView = listView?.refreshableView as HeaderGridView?
        gridView?.setClipToPadding(false)
        // Binds the query to the adapter so loaded albums fill the grid, then starts from the top.
        listView?.startQuery(albumInfoList, albumListAdapter)
        listView?.scrollToTop()
    }

    private fun applyGridPadding() {
        // Before onCreateView there is no grid to pad. setupGrid applies the metrics once the view
        // exists.
        if (this.listView == null) {
            return
        }
        val gridView = listView!!.refreshableView as HeaderGridView?
        gridView?.setPadding(albumListSize.itemSpacing, albumListSize.edgeMargin, albumListSize.itemSpacing, albumListSize.edgeMargin + getResources().getDimension(AppConfig.play_control_height).toInt())
        gridView?.setNumColumns(albumListSize.columnCount)
        gridView?.setHorizontalSpacing(albumListSize.itemSpacing)
        gridView?.setVerticalSpacing(albumListSize.edgeMargin)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * EventBus delivers this on the main thread by its onEventMainThread naming convention. Only
     * the kCollectChange event, compared by reference, reloads the albums.
     */
    fun onEventMainThread(event: EventMessage) {
        if (event.getEventType() === PlaylistApi.CollectEvent.kCollectChange) {
            this.albumInfoList.refresh()
        }
    }


    /**
     * Does nothing before the view exists. Otherwise it makes fresh metrics, reapplies padding,
     * columns and spacing, and then assigns them to the adapter, whose setter redraws the cells
     * with the new item width.
     */
    fun refreshGrid() {
        if (this.listView == null) {
            return
        }
        this.albumListSize = GridLayoutMetrics()
        applyGridPadding()
        this.albumListAdapter.size = this.albumListSize
    }

    companion object {

        fun create(): AlbumListFragment {
            return AlbumListFragment()
        }
    }
}
