/*
 * Shows a recommendation card with a playable video, its title and two cover thumbnails. It
 * implements VideoPlayable so a player controller can play, pause and locate the video. bindMedia
 * or bindMediaList stores the url and the shared PlayerViewHelper, and play() relies on both.
 * play() compares them to decide whether to restart. Playback position moves from the media into
 * the video layout on bind, and back onto the media when the view is detached.
 */
package com.alvevel.cartoon.ui.recommend.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.model.rec.MediaItem
import com.alvevel.cartoon.widget.CartoonCardVideoLayout
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.Logger2
import core.app.res.R
import app.router2.Router
import h.c.a.video.helper.VideoPlayable
import app.media.player2.PlayerViewHelper
import app.widget.ViewUtils

class MediaRecommendQualityView @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributes, defStyle), VideoPlayable {

    private lateinit var tvTitle: TextView
    private var videoLayout: CartoonCardVideoLayout? = null
    private var cover2View: MediaCoverWithPlayView? = null
    private var cover3View: MediaCoverWithPlayView? = null
    /**
     * Set only by bindMedia; onDetachedFromWindow writes the playback position back into this
     * object.
     */
    private var multimedia: CartoonMultimedia? = null
    /**
     * The url that play() hands to the video layout, taken from the bound media or from the first
     * list item.
     */
    private var url: String? = null
    var mPlayerHelper: PlayerViewHelper? = null
    init {
        View.inflate(context, R.layout.media_recommend_quality, this)?.also { v ->
            tvTitle = v.findViewById(R.id.tv_title)
            videoLayout = v.findViewById(R.id.video)
            cover2View = v.findViewById(R.id.cover_2)
            cover3View = v.findViewById(R.id.cover_3)
        }
    }

    /**
     * Copies the media's playPosition into needSeeekTo so playback can start from it. It also
     * sizes the video from the cover dimensions and gives it white corners of 15dp.
     */
    fun bindMedia(media: CartoonMultimedia, playerHelper: PlayerViewHelper) {
        multimedia = media
        mPlayerHelper = playerHelper

        url = media.url

        videoLayout?.also { v ->
            v.playerHelper = playerHelper
            v.setVideoCover(media.cover)
            v.needSeeekTo = media.playPosition
            Logger2.log("yyyy:playPosition:${media.playPosition}")
            v.podcastId = media.multimedia_id
            v.pos = media.pos
            v.applyAspectRatio(media.cover_width, media.cover_height)
            v.setCornerBackground(Color.WHITE, DisplayUtils.dp(15f, context))
        }

        tvTitle.text = media.title
    }

    /**
     * Only the first item feeds the video and the title, and items at index 1 and 2 feed the two
     * covers. A null or empty list leaves the video and title unchanged.
     */
    fun bindMediaList(cm: List<MediaItem>?, playerHelper: PlayerViewHelper) {
        multimedia = multimedia
        mPlayerHelper = playerHelper
        if (cm != null && cm.isNotEmpty() && cm[0] != null) {
            val mm = cm[0].multimedia
            if (mm != null) {
                url = mm.url

                videoLayout?.also { v ->
                    v.playerHelper = playerHelper
                    v.setVideoCover(mm.cover)
                    v.needSeeekTo = mm.playPosition
                    Logger2.log("yyyy:playPosition:${mm.playPosition}")
                    v.podcastId = mm.multimedia_id
                    v.pos = mm.pos
                    v.applyAspectRatio(mm.cover_width, mm.cover_height)
                    v.setCornerBackground(Color.WHITE, DisplayUtils.dp(15f, context))
                }

                tvTitle.text = mm.title
            }
        }
        if ((cm?.size ?: 0) > 1 && cm?.get(1) != null) {
            val item = cm!!.get(1)
            cover2View?.setImage(item?.multimedia?.cover ?: "")
            // Opens the item's route from the activity hosting this view; a missing route is
            // passed as an empty string.
            cover2View?.onClick = {
                Router.getInstance().open(ViewUtils.getActivity(this), item.route ?: "")
            }
        }
        if ((cm?.size ?: 0) > 2 && cm?.get(2) != null) {
            val item = cm!!.get(2)
            cover3View?.setImage(item?.multimedia?.cover ?: "")
            cover3View?.onClick = {
                Router.getInstance().open(ViewUtils.getActivity(this), item.route ?: "")
            }
        }
    }

    fun getCurrentPosition(): Int {
        // Returns 0 when the layout has no video view.
        return videoLayout?.getCurrentPosition() ?: 0
    }

    /**
     * Returns 0 before layout or without a video view, so callers see zero height until the card
     * is measured.
     */
    override fun getVideoHeight(): Int {
        return videoLayout?.height ?: 0
    }

    fun getVideoWidth(): Int {
        return videoLayout?.width ?: 0
    }

    override fun pause() {
        videoLayout?.pause()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // This pairs with bindMedia: whatever needSeeekTo holds at detach is stored on the bound
        // media, so binding that object again resumes from there.
        multimedia?.playPosition = videoLayout?.needSeeekTo ?: 0
    }

    override fun play() {
        Logger2.log("uuuu:playVideo $url")
        videoLayout?.also {
            // Skip restarting when this url is already playing
            if (it.isPlaying() && mPlayerHelper?.getUrl() == url) {

            } else {
                // Any other case restarts with this card's url, including when the helper is
                // playing a different url.
                it.playUrl(url)
            }
        }


    }

    override fun getLocation(location: IntArray?) {
        // Fills the caller's array with the video view's window coordinates, not the whole card's.
        videoLayout?.getLocationInWindow(location)
    }
}
