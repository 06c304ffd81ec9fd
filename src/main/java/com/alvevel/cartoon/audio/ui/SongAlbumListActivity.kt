/*
 * Shows one song album: the launcher passes a tag id and title in the intent, and initData shows a
 * progress dialog and asks SongListViewModel to load that tag's list. The songList result fills
 * the header, the empty-state view and the PlayListAdapter. Like and unlike actions from the rows
 * or from AudioControlView go to the view model and likeDatabase, and the view model's addedId and
 * removedId results then update the adapter and the control view. Playing hands the adapter's
 * items to audioManager, onPlayIdChanged marks the playing row, and analytics events record entry,
 * taps and time on the page.
 */
package com.alvevel.cartoon.audio.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import app.cartoon.adapter.PlayListAdapter
import app.audio.songlist.SongListViewModel
import app.analytics.ReportUtils
import apm.log.ApmLogger
import app.picture.BitmapUtils
import analytics.report.JsonMap
import app.res3.DrawableIds
import app.res3.StringRes
import app.res3.ViewIds
import app.widget.ProgressDialogs

import cn.cydevex.ui.widget.dialog.BaseProgressDialogView
import cn.cydevex.ui.widget.dialog.ProgressForWhite

import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.CornerImageView
import com.alvevel.business.widget.NoDataPlaceView3
import com.alvevel.cartoon.audio.model.PlayLisHeaderSong
import com.alvevel.cartoon.base.model.CartoonMultimedia

import com.obvalia.utils.AppContext
import com.obvalia.utils.toast.ToastHelper

import java.util.ArrayList

class SongAlbumListActivity : SongBaseListActivity() {

    companion object Launcher{

        @JvmStatic
        fun start(activity: Activity, param: JsonMap){
            val intent = Intent(activity, SongAlbumListActivity::class.java)
            intent.putExtra("tag_id", param.getLong("tag_id"))
            intent.putExtra("tag_title", param.getString("tag_title"))
            activity.startActivity(intent)
        }
    }

    private lateinit var viewModel:SongListViewModel

    /**
     * Set in onResume and cleared in onPause, so it only holds a real timestamp while the page is
     * in the foreground.
     */
    private var enterTimeMillis = 0L

    /**
     * Stays null until initViews creates it, and every use goes through ?., so calls made before
     * that do nothing.
     */
    private var adapter:PlayListAdapter? = null


    override fun initData(): Boolean {
        super.initData()
        // Only the songList and songListError observers dismiss this dialog, so one of them must
        // fire for it to close.
        ProgressDialogs.showProgress(this, ViewIds.id_progress_for_white, WhiteProgressFactory, getString(StringRes.loading))
        ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_album_details_page", "进入儿歌故事专辑详情页面",
            hashMapOf("tag_id" to tagId.toString()))

        viewModel = ViewModelProviders.of(this)[SongListViewModel::class.java]

        // A null value only closes the dialog and leaves the page untouched, because everything
        // else sits inside it?.run.
        viewModel.songList.observe(this) {
            ProgressDialogs.dismissProgress(this, ViewIds.id_progress_for_white)
            it?.run {
                // The cover is loaded asynchronously, and the callback blurs it with radius 40
                // into the header background.
                AppInstance.getAppComponent().socialService.preload(header.tag.cover) { _, bitmap, _ ->
                    findViewById<ImageView>(ViewIds.ivHead).setImageBitmap(BitmapUtils.blur(bitmap, 40, false))
                }
                findViewById<TextView>(ViewIds.toolbarTitle).text = header.tag.title
                findViewById<CornerImageView>(ViewIds.ivHeadLogo).setCorners(20, 20, 20, 20)
                AppInstance.getAppComponent().socialService.displayWithPlaceholder(
                    header.tag.cover, findViewById<CornerImageView>(ViewIds.ivHeadLogo), DrawableIds.cartoon_default
                )
                findViewById<TextView>(ViewIds.tvHeadTitle).text = header.tag.title
                findViewById<TextView>(ViewIds.tvHeadDesc).text = header.desc
                // Shows the raw item count in brackets, for example 12 items give "(12)".
                findViewById<TextView>(ViewIds.tvListCount).text = "(${items.size})"

                val playListTag = PlayLisHeaderSong(header.tag.tag_id, header.tag.title, header.tag.cover, 0,
                    0, 0)
                val playListItems = ArrayList<CartoonMultimedia>()
                // Copies each entry's is_add flag onto its multimedia object, so the adapter knows
                // which songs are already in the user's play list.
                items.forEach {
                    val item = it.multimedia
                    item.isAdd = it.is_add
                    playListItems.add(item)
                }

                // With no items, the no-data view is shown with blank text; otherwise it is
                // hidden.
                if (playListItems.size == 0){
                    findViewById<NoDataPlaceView3>(ViewIds.noDataView).visibility = View.VISIBLE
                    findViewById<NoDataPlaceView3>(ViewIds.noDataView).tvContent.text = ""
                }else{
                    findViewById<NoDataPlaceView3>(ViewIds.noDataView).visibility = View.GONE
                }

                adapter?.isCancelMode = false
                // songList must be set here, because playFromMedia does nothing while the
                // adapter's songList is null.
                adapter?.songList = playListTag
                adapter?.setItems(playListItems)

                // Highlight the playing item only when this album is the one being played
                val player = audioManager
                // The current song is highlighted only while audio is playing and the active play
                // list has this album's tag_id.
                if (player.isPlaying){
                    audioManager.playList?.apply {
                        if (song_list_id == header.tag.tag_id){
                            onPlayIdChanged(audioManager.currentMultimedia?.multimedia_id)
                        }
                    }
                }
            }
        }

        viewModel.songListError.observe(this){
            ProgressDialogs.dismissProgress(this, ViewIds.id_progress_for_white)
            ToastHelper.showShort(it)
            ApmLogger.logEvent("", "", it)
        }

        // After a successful add, the adapter marks the song liked and the control view gets the
        // last adapter item with that id, which may be null.
        viewModel.addedId.observe(this){
            ToastHelper.showShort("已添加到我的播放清单")
            adapter?.updateLiked(it, true)
            val playItem = adapter?.items?.findLast { item ->
                item.multimedia_id==it
            }
            findViewById<AudioControlView>(ViewIds.controlView).updatePlayList(it, playItem)
        }

        viewModel.addError.observe(this){
            ToastHelper.showShort(it)
            ApmLogger.logEvent("", "", it)
        }

        // The control view drops the removed id before updateAllRemoved runs.
        viewModel.removedId.observe(this){
            ToastHelper.showShort("已在我的播放清单中删除")
            adapter?.updateLiked(it, false)
            findViewById<AudioControlView>(ViewIds.controlView).removeMedia(it)
            updateAllRemoved()
        }

        viewModel.removeError.observe(this){
            ToastHelper.showShort(it)
            ApmLogger.logEvent("", "", it)
        }

        // All observers are registered before the load starts.
        viewModel.loadSongList(tagId)
        return true
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(ViewIds.toolbarTitle).text = tagTitle
        // The four lambdas, in order, are: a no-op, the like toggle, a handler that plays the
        // tapped item, and one that only sends a report.
        adapter = PlayListAdapter({
        }, { item, isLike ->
            if (isLike){
                viewModel.addSong(item.multimedia_id)
                // A like updates both the server-side list through the view model and
                // likeDatabase; the view model's addedId or addError result comes back later.
                likeDatabase?.like(item)

                ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_album_details_page", "", hashMapOf("tag_id" to tagId.toString(),
                        "media_id" to item.multimedia_id.toString()))

            }else{
                viewModel.removeSong(item.multimedia_id)
                likeDatabase?.unlike(item)

                ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_album_details_page", "", hashMapOf("tag_id" to tagId.toString(),
                        "media_id" to item.multimedia_id.toString()))
            }
        }, {
            playFromMedia(it)

            ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_album_details_page", "", hashMapOf("tag_id" to tagId.toString(),
                    "media_id" to it.multimedia_id.toString()))

        }, {
            ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_album_details_page", "", hashMapOf("tag_id" to tagId.toString(),
                    "media_id" to it.multimedia_id.toString()))

        }).apply {
            findViewById<RecyclerView>(ViewIds.recyclerView).adapter = this
        }

        findViewById<AudioControlView>(ViewIds.controlView).apply {
            // Cancelling from the control view calls only the view model and leaves likeDatabase
            // as it is.
            onPlayListCancel = {
                viewModel.removeSong(it)
            }
            onPlayListLike = { item, isLike ->
                if (isLike){
                    viewModel.addSong(item.multimedia_id)
                    likeDatabase?.like(item)
                }else{
                    viewModel.removeSong(item.multimedia_id)
                    likeDatabase?.unlike(item)
                }
            }
        }
        val player = audioManager
        // If audioManager already holds a play list, the control view is filled with it; the
        // second argument is true only when that list's song_list_id is 0L.
        if (player.playList != null){
            val playListItems = audioManager.getPlaylistItems()
            findViewById<AudioControlView>(ViewIds.controlView).setPlayList(playListItems.size,
                player.playList.song_list_id == 0L, audioManager.playList, playListItems)
        }
        initControlState()

    }


    /**
     * Builds the white progress view that ProgressDialogs shows under id_progress_for_white.
     */
    private object WhiteProgressFactory: ProgressDialogs.ProgressViewFactory {
        override fun createView(activity: Activity?): BaseProgressDialogView {
            return ProgressForWhite(activity)
        }
    }

    override fun registerListeners() {
        super.registerListeners()
        findViewById<ConstraintLayout>(ViewIds.layoutList).setOnClickListener {
            // Passing null as the starting media plays the whole album as loaded into the adapter.
            playFromMedia(null)
            ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_album_details_page", "", hashMapOf("tag_id" to tagId.toString()))
        }
    }

    /**
     * Does nothing until the album has loaded and the adapter has a songList. Otherwise it copies
     * the adapter's items into a new list, makes them audioManager's play list, mirrors them in
     * the control view and refreshes the highlighted row.
     */
    fun playFromMedia(media: CartoonMultimedia?){
        adapter?.apply {
            songList?.run {
                val mediaList = ArrayList<CartoonMultimedia>()
                for (item in items){
                    mediaList.add(item)
                }
                audioManager.setPlayList(this, mediaList, media)
                findViewById<AudioControlView>(ViewIds.controlView).setPlayList(
                    mediaList.size, audioManager.playList.song_list_id == 0L, this,
                    mediaList
                )
                onPlayIdChanged(audioManager.currentMultimedia?.multimedia_id)
            }
        }
    }

    override fun onPlayIdChanged(playingId: Long?) {
        // Gives the adapter both the id and audioManager.isPlaying to use when it redraws the
        // playing state.
        adapter?.updatePlaying(playingId, audioManager.isPlaying)
    }

    override fun onPause() {
        super.onPause()
        // "stay" is the time spent on the page in seconds
        ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_album_details_page", "退出儿歌故事专辑详情页面",
            mapOf("tag_id" to tagId, "stay" to (System.currentTimeMillis() - enterTimeMillis) / 1000))
        // The stay above uses integer division, so 95,500 ms on the page are reported as 95. The
        // value is then cleared until the next onResume.
        enterTimeMillis = 0L
    }

    override fun onResume() {
        super.onResume()
        // Restarts the stay timer each time the page comes back to the foreground.
        enterTimeMillis = System.currentTimeMillis()
    }
}
