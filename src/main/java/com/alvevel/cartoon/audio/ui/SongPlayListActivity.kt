/*
 * Shows the user's own play list screen. initData shows a progress dialog, subscribes to the view
 * model's LiveData and then calls loadPlayList. The playList observer fills the header and the
 * adapter. Remove and like actions from the adapter and from AudioControlView go to the view
 * model, whose add and remove results update the counts and the controls. playFromList gives the
 * adapter's items to audioManager, and onResume and onPause time the visit for a report.
 */
package com.alvevel.cartoon.audio.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import cn.cydevex.ui.widget.dialog.BaseProgressDialogView
import cn.cydevex.ui.widget.dialog.ProgressForWhite

import com.alvevel.business.app.AppHolder
import com.alvevel.business.widget.CornerImageView
import com.alvevel.business.widget.NoDataPlaceView3
import com.alvevel.cartoon.audio.model.PlayListEnt
import com.alvevel.cartoon.base.model.CartoonMultimedia

import app.analytics.ReportUtils
import app.cartoon.adapter.PlayListAdapter
import app.audio.songlist.SongListViewModel
import app.image.ImageService.ImageLoadCallback
import app.picture.BitmapUtils
import app.common.res.R
import app.widget.ProgressDialogs
import analytics.report.JsonMap
import apm.log.ApmLogger
import com.obvalia.utils.AppContext
import com.obvalia.utils.toast.ToastHelper

class SongPlayListActivity: SongBaseListActivity() {

    /**
     * Assigned only in initData, while the initViews lambdas read it when they fire; a callback
     * that runs before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SongListViewModel
    /**
     * Created in initViews; calls through ?. do nothing while it is still null, so a play list
     * that arrives earlier fills no rows.
     */
    private var adapter: PlayListAdapter? = null

    /**
     * Set in onResume and reset to 0 in onPause; stay is whole seconds by integer division, e.g.
     * 61500 ms gives 61.
     */
    private var startTime: Long = 0

    override fun initData(): Boolean {
        super.initData()
        ReportUtils.reportWithParams(
            AppContext.getContext(),
            "rhymes_my_play_page",
            "进入我的播放清单详情页面",
            hashMapOf(
                "tag_id" to "${tagId}"
            )
        )
        // Both the playList and the playListError observers dismiss this dialog, so it stays up
        // until one of them fires.
        ProgressDialogs.showProgress(this@SongPlayListActivity, R.id.id_progress_for_white,
            ProgressDialogFactory, getString(R.string.loading))
        viewModel = ViewModelProviders.of(this).get(SongListViewModel::class.java)
        viewModel.playList.observe(this, object: Observer<PlayListEnt> {
            override fun onChanged(ent: PlayListEnt?) {
                ProgressDialogs.dismissProgress(this@SongPlayListActivity, R.id.id_progress_for_white)
                if (ent != null) {
                    // Forcing the id to 0 makes the check below match only when audioManager's
                    // list also has id 0, and makes playFromList pass true for the id == 0 flag of
                    // setPlayList.
                    ent.header.song_list.song_list_id = 0
                    // The cover is fetched once to draw a blurred copy with argument 40 into
                    // ivHead; the callback passes bitmap through whether or not success is true.
                    AppHolder.getInstance().getSocialService().preload(ent.header.song_list.cover, object : ImageLoadCallback {
                        override fun onResult(success: Boolean, bitmap: Bitmap?, message: String?) {
                            this@SongPlayListActivity.findViewById<ImageView>(R.id.ivHead).setImageBitmap(
                                BitmapUtils.blur(bitmap, 40, false))
                        }
                    })
                    findViewById<TextView>(R.id.toolbarTitle).text = ent.header.song_list.name
                    findViewById<CornerImageView>(R.id.ivHeadLogo).setCorners(20, 20, 20, 20)
                    AppHolder.getInstance().getSocialService().displayWithPlaceholder(ent.header.song_list.cover,
                        findViewById<CornerImageView>(R.id.ivHeadLogo), R.drawable.cartoon_default)
                    findViewById<TextView>(R.id.tvHeadTitle).text = ent.header.song_list.name
                    // Both views show the item count, e.g. 3 items give "3" and "(3)".
                    findViewById<TextView>(R.id.tvHeadDesc).text = "" + ent.items.size + ""
                    findViewById<TextView>(R.id.tvListCount).text = "(" + ent.items.size + ")"

                    val medias = ArrayList<CartoonMultimedia>()
                    // Each multimedia object is reused, not copied, and gets its is_add value
                    // before it goes into the adapter.
                    for (item in ent.items) {
                        val media = item.multimedia
                        media.isAdd = item.is_add
                        medias.add(media)
                    }

                    if (medias.size == 0) {
                        findViewById<NoDataPlaceView3>(R.id.noDataView).visibility = View.VISIBLE
                    } else {
                        findViewById<NoDataPlaceView3>(R.id.noDataView).visibility = View.GONE
                    }

                    // songList is set before the items so that playFromList finds a song list once
                    // rows are present.
                    adapter?.isCancelMode = true
                    adapter?.songList = ent.header.song_list
                    adapter?.setItems(medias)

                    // The current track is highlighted only when something is playing and the
                    // playing list is this one.
                    if (audioManager.isPlaying) {
                        val songList = audioManager.playList
                        if (songList != null && songList.song_list_id == ent.header.song_list.song_list_id) {
                            // 当前在播放本列表
                            val media = audioManager.currentMultimedia
                            onPlayIdChanged(media?.multimedia_id)
                        }
                    }
                }
            }
        })
        // On a load error the progress dialog is closed and the message is shown and logged.
        viewModel.playListError.observe(this, object: Observer<String> {
            override fun onChanged(message: String?) {
                ProgressDialogs.dismissProgress(this@SongPlayListActivity, R.id.id_progress_for_white)
                ToastHelper.showShort(message)
                ApmLogger.logEvent("", "",
                    message)
            }
        })

        // After an add, the control view marks the id as in the list and the whole list is
        // reloaded; a null id makes the !! throw.
        viewModel.addedId.observe(this, object: Observer<Long> {
            override fun onChanged(mediaId: Long?) {
                ToastHelper.showShort("已添加到我的播放清单")
                findViewById<AudioControlView>(R.id.controlView).updatePlayState(mediaId!!, true)
                viewModel.loadPlayList()
            }
        })

        viewModel.addError.observe(this, ToastMessageObserver)

        // After a removal the adapter drops the row and both counts are refreshed. The empty view
        // is shown when the count reaches 0 but is never hidden here, and the control view also
        // drops the media.
        viewModel.removedId.observe(this, object: Observer<Long> {
            override fun onChanged(mediaId: Long?) {
                ToastHelper.showShort("已在我的播放列表中删除")
                val playListAdapter = adapter
                if (playListAdapter != null) {
                    playListAdapter.removeMedia(mediaId!!)
                    findViewById<TextView>(R.id.tvHeadDesc).text = "" + playListAdapter.items.size + ""
                    findViewById<TextView>(R.id.tvListCount).text = "(" + playListAdapter.items.size + ")"
                    if (playListAdapter.items.size == 0) {
                        findViewById<NoDataPlaceView3>(R.id.noDataView).visibility = View.VISIBLE
                    }
                }
                findViewById<AudioControlView>(R.id.controlView).removeMedia(mediaId!!)
                updateAllRemoved()
            }
        })

        viewModel.removeError.observe(this, ToastMessageObserverTwo)

        viewModel.loadPlayList()

        return true
    }

    override fun initViews() {
        super.initViews()

        findViewById<TextView>(R.id.toolbarTitle).text = "我的播放清单"
        findViewById<NoDataPlaceView3>(R.id.noDataView).tvContent.text = "去收藏你最喜爱的内容吧"

        // The four lambdas handle, in order: remove (asks the view model and reports), a no-op,
        // play from this row (plays and reports), and a report-only action carrying the media id.
        adapter = PlayListAdapter({ mediaId: Long ->
            viewModel.removeSong(mediaId)
            ReportUtils.reportWithParams(
                AppContext.getContext(),
                "rhymes_my_play_page",
                "",
                hashMapOf(
                    "tag_id" to "${tagId}",
                    "media_id" to "$mediaId"
                ))
        }, { _: CartoonMultimedia, _: Boolean ->
        }, { media: CartoonMultimedia ->
            // 从列表中播放
            playFromList(media)
            ReportUtils.reportWithParams(
                AppContext.getContext(),
                "rhymes_my_play_page",
                "",
                hashMapOf(
                    "tag_id" to "${tagId}",
                    "media_id" to "${media.multimedia_id}"
                ))
        }, { media: CartoonMultimedia ->
            ReportUtils.reportWithParams(
                AppContext.getContext(),
                "rhymes_my_play_page",
                "",
                hashMapOf(
                    "tag_id" to "${tagId}",
                    "media_id" to "${media.multimedia_id}"
                ))
        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Remove and like actions in the control view use the same view model calls. A like also
        // updates likeDatabase, which is skipped when that is null.
        findViewById<AudioControlView>(R.id.controlView).onPlayListCancel = { mediaId: Long ->
            viewModel.removeSong(mediaId)
        }
        findViewById<AudioControlView>(R.id.controlView).onPlayListLike = { media: CartoonMultimedia, like: Boolean ->
            if (like) {
                viewModel.addSong(media.multimedia_id)
                likeDatabase?.like(media)
            } else {
                viewModel.removeSong(media.multimedia_id)
                likeDatabase?.unlike(media)
            }
        }
        // When audioManager already holds a play list, the control view shows it, passing true for
        // the flag when that list's id is 0.
        if (audioManager.playList != null) {
            val medias = audioManager.playlistItems
            findViewById<AudioControlView>(R.id.controlView).setPlayList(medias.size,
                audioManager.playList?.song_list_id == 0L,
                audioManager.playList, medias)
        }

        initControlState()
    }

    /**
     * Does nothing until the first load has set adapter.songList. It copies the adapter's items
     * into a new list and gives them to audioManager, then syncs the control view and the row
     * highlight with the track audioManager reports as current. A null media comes from the header
     * click.
     */
    fun playFromList(media: CartoonMultimedia?) {
        val songList = adapter?.songList
        if (songList != null) {
            val medias = ArrayList<CartoonMultimedia>()
            for (item in adapter!!.items) {
                medias.add(item)
            }
            audioManager.setPlayList(songList, medias, media)
            findViewById<AudioControlView>(R.id.controlView).setPlayList(medias.size, songList.song_list_id == 0L,
                songList, medias)
            // 获得播放位置
            val playMedia = audioManager.currentMultimedia
            onPlayIdChanged(playMedia?.multimedia_id)
            // 播放列表为空时提示
            if (medias.size == 0) {
                ToastHelper.showShort("去收藏你最喜欢的内容吧")
            }
        }
    }


    /**
     * Reports the stay, in seconds since the last onResume, each time the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        ReportUtils.reportWithParams(
            AppContext.getContext(),
            "rhymes_my_play_page",
            "退出我的播放清单详情页面",
            mapOf(
                "tag_id" to tagId,
                "stay" to (System.currentTimeMillis() - startTime) / 1000
            )
        )
        startTime = 0
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
    }

    /**
     * Highlights the row with mediaId and passes the current isPlaying state so the adapter can
     * show play or pause.
     */
    @SuppressLint("WrongConstant")
    override fun onPlayIdChanged(mediaId: Long?) {
        adapter?.updatePlaying(mediaId, audioManager.isPlaying)
    }

    override fun registerListeners() {
        super.registerListeners()
        // Tapping the list header plays the whole list with no chosen starting media and reports
        // the tap.
        findViewById<ConstraintLayout>(R.id.layoutList).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                playFromList(null)
                ReportUtils.reportWithParams(
                    AppContext.getContext(),
                    "rhymes_my_play_page",
                    "",
                    hashMapOf(
                        "tag_id" to "${tagId}"
                    )
                )
            }
        })
    }

    companion object {
        /**
         * param is not used; the activity starts with no extras.
         */
        @JvmStatic
        fun start(activity: Activity, param: JsonMap) {
            activity.startActivity(Intent(activity, SongPlayListActivity::class.java))
        }
    }

    /**
     * Same as ToastMessageObserver: shows the remove error and logs it.
     */
    private object ToastMessageObserverTwo: Observer<String> {
        override fun onChanged(message: String?) {
            ToastHelper.showShort(message)
            ApmLogger.logEvent("", "",
                message)
        }
    }

    /**
     * Shows the add error as a short toast and logs it with empty event fields.
     */
    private object ToastMessageObserver: Observer<String> {
        override fun onChanged(message: String?) {
            ToastHelper.showShort(message)
            ApmLogger.logEvent("", "",
                message)
        }
    }

    /**
     * Supplies the white progress view used for the loading dialog shown in initData.
     */
    private object ProgressDialogFactory: ProgressDialogs.ProgressViewFactory {
        override fun createView(activity: Activity?): BaseProgressDialogView {
            return ProgressForWhite(activity)
        }
    }
}
