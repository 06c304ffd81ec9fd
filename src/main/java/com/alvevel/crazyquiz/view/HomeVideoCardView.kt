/*
 * Shows a horizontal strip of video covers for one quiz level, loaded through QuizApi, and hands a
 * tapped cover's video URL to onPlayVideoListener. loadVideos stores the game and level, then
 * fetches the list. Each request is tagged with this view and cancelled before a new load and on
 * detach, so a late response for an older level cannot replace newer items. The title opens a
 * routed page except in the study app, where its right drawable is removed and it takes no clicks.
 */
package com.alvevel.crazyquiz.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.UniversalImageLoader
import app.util.ContextUtils
import app.util.DeviceUtils
import com.alvevel.business.recycler.BaseRecyclerAdapter
import com.alvevel.business.util.mode.PlatformConfigManager
import com.alvevel.business.widget.CornerImageView
import com.alvevel.crazyquiz.CrazyQuizStats
import com.alvevel.crazyquiz.LayoutIds
import com.alvevel.crazyquiz.QuizApi
import com.alvevel.crazyquiz.ViewIds
import com.alvevel.crazyquiz.callback.BoardRequestCallback
import com.alvevel.crazyquiz.model.LevelData
import com.alvevel.crazyquiz.model.VideoListRequest
import com.alvevel.crazyquiz.model.VideoListResponse
import com.obvalia.network.HttpTask
import com.obvalia.utils.ext.setRightDrawable
import com.obvalia.utils.toast.ToastManager
import app.net.ApiClient
import app.router2.Router
import kotlinx.android.synthetic.main.view_home_video_card.view.*

class HomeVideoCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), View.OnClickListener {

    val adapter: BaseRecyclerAdapter<VideoListResponse.VideoItem> = object : BaseRecyclerAdapter<VideoListResponse.VideoItem>(null) {
        override fun getItemLayout(position: Int): Int {
            return LayoutIds.view_quiz_video_item
        }

        private var itemWidth = -1

        init {
            // Three items share the screen width left after the side margins
            val marginWidth = DeviceUtils.dpToPx(54F, context)
            // For example, on a screen 1080 px wide at density 3, 54 dp is 162 px, so each item
            // gets (1080 - 162) / 3 = 306 px.
            itemWidth = (context.resources.displayMetrics.widthPixels - marginWidth) / 3
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            holder.itemView.layoutParams?.width = itemWidth
            val ivCover: CornerImageView? = holder.findView(ViewIds.ivCover)
            val corner = DeviceUtils.dpToPx(8F, context)
            ivCover?.setCorners(corner, corner, corner, corner)
            return holder
        }

        override fun bindItem(holder: SimpleViewHolder?, item: VideoListResponse.VideoItem?, position: Int) {
            if (holder == null || item == null) {
                return
            }
            val ivCover: CornerImageView? = holder.findView(ViewIds.ivCover)
            // At bind time the width is taken again from the list's laid-out width, divided into
            // three equal items.
            holder.itemView.layoutParams?.width = rcyView.width / 3
            UniversalImageLoader.getInstance().displayDefault(item.coverUrl, ivCover)
            // The cover's tag carries the video URL that onClick reads back.
            ivCover?.tag = item.videoUrl
            ivCover?.setOnClickListener(this@HomeVideoCardView)
        }
    }

    init {
        inflate(context, LayoutIds.view_home_video_card, this)
        // Only outside the study app does the title get a listener, so the title branch of onClick
        // is reachable only there.
        if (PlatformConfigManager.getInstance().isStudyApp) {
            tvTitle.setRightDrawable(0)
        } else {
            tvTitle.setOnClickListener(this)
        }
        rcyView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rcyView.adapter = adapter
    }

    var gameId: Long = 0
    var levelData: LevelData? = null
    fun loadVideos(gameId: Long, levelData: LevelData?) {
        // A null level returns early and leaves the previous gameId, levelData and items
        // untouched.
        if (levelData == null) {
            return
        }
        this.gameId = gameId
        this.levelData = levelData
        // Cancelling earlier requests tagged with this view keeps a slower, older response from
        // overwriting this level's videos.
        HttpTask.cancelByTag(this)
        val req = VideoListRequest().apply {
            this.gameId = gameId
            this.levelId = levelData.id
        }
        QuizApi.fetchGameVideo(this, req, object : BoardRequestCallback<VideoListResponse>() {
            override fun onFailure(code: Int, message: String?) {
                ToastManager.showShort(message)
            }

            override fun onSuccess(response: VideoListResponse?) {
                adapter.setItems(response?.videoList?.items)
                // A null response or list counts as zero items and shows the empty hint; otherwise
                // the strip is scrolled back to its first cover.
                val itemCount = response?.videoList?.items?.size ?: 0
                if (itemCount > 0) {
                    tvEmptyHint.visibility = GONE
                    rcyView.scrollToPosition(0)
                } else {
                    tvEmptyHint.visibility = VISIBLE
                }
            }
        })
    }

    override fun onClick(v: View?) {
        if (v?.id == ViewIds.tvTitle) {
            CrazyQuizStats.trackPhraseMoreClick()
            val activity = ContextUtils.getActivity(v.context) ?: return
            Router.getInstance().open(
                activity,
                "/im/moment/activity/" + if (ApiClient.isReleaseEnv()) 163 else 137
            )
        } else {
            // Every click that is not on the title is treated as a cover tap; the stats call uses
            // level 0 when no level is stored.
            CrazyQuizStats.trackVideoPlayClick(gameId, levelData?.level ?: 0)
            val videoUrl = v?.tag
            if (videoUrl is String) {
                onPlayVideoListener?.onPlay(videoUrl, levelData)
            }
        }
    }

    var onPlayVideoListener: OnPlayVideoListener? = null

    interface OnPlayVideoListener {
        fun onPlay(videoUrl: String?, levelData: LevelData?)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels any pending video request so its callback does not touch a detached view.
        HttpTask.cancelByTag(this)
    }
}
