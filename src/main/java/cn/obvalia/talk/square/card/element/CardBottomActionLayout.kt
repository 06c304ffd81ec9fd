/*
 * Shows the comment, like and share controls under a square card and reacts to taps on them. The
 * host assigns mLiveInfo and mUserData and calls setBottomBtnStatus to paint the counts, and each
 * tap reads those fields at the moment of the tap. A like tap changes the shared LiveInfo object
 * in place and repaints from it before it sends the request through MomentsApi. The request
 * callback only shows a toast on failure and does not roll back the local change. A comment tap
 * opens the podcast detail screen and a share tap goes through SquareShareHelper, and each is
 * followed by a SquareReporter event.
 */
package cn.obvalia.talk.square.card.element

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.StringIds
import app.drawable.ViewIds
import app.util.ContextUtils
import cn.obvalia.talk.square.report.SquareShareHelper
import cn.obvalia.talk.square.report.SquareReporter
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity
import cn.obvalia.talk.ui.moments.model.square.LiveInfo
import cn.obvalia.talk.ui.moments.model.square.UserData
import com.obvalia.utils.ext.getString as getString2
import com.obvalia.utils.toast.ToastHelper

class CardBottomActionLayout : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(
        context,
        attributes,
        defStyle
    )

    /**
     * Passed to SquareShareHelper as the report tag for every share started from this layout.
     */
    private var recReportTag = "Rec_report"

    private var followReportTag = "Follow_report"
    private val commentButton: CardBottomBtnView
    private val likeButton: CardBottomBtnView
    private val shareButton: CardBottomBtnView
    var mLiveInfo: LiveInfo? = null
    var mUserData: UserData? = null

    init {
        // The layout is attached to this view, so the findViewById calls below can only succeed
        // after this inflate has run.
        inflate(context, LayoutRes2.growup_card_bottom, this)
        commentButton = findViewById(ViewIds.btn_comment)
        commentButton.setIconResId(DrawableIds.growup_icon_gray_comment)
        likeButton = findViewById(ViewIds.btn_like)
        likeButton.setIconResId(DrawableIds.growup_selector_podcast_like_gray)
        shareButton = findViewById(ViewIds.btn_share)
        shareButton.setIconResId(DrawableIds.growup_icon_share)
        // The share button shows a fixed label instead of a count, and setBottomBtnStatus never
        // calls setCount on it, so this text stays.
        shareButton.setText(this@CardBottomActionLayout.getString2(StringIds.only_share))
        commentButton.setOnClickListener {
            openPodcastDetail(true)
            // If no LiveInfo is set, the report still fires, with id 0 and position 0.
            SquareReporter.reportCommentClick(mLiveInfo?.lid ?: 0L, mLiveInfo?.pos ?: 0)
        }
        likeButton.setOnClickListener {
            toggleLike()
        }
        shareButton.setOnClickListener {
            share()
        }
    }

    /**
     * Does nothing until mLiveInfo is set. The flag is forwarded to the detail screen, and the
     * comment tap always passes true.
     */
    private fun openPodcastDetail(scrollToCommentIfEmpty: Boolean) {
        mLiveInfo?.let {
            PodcastDetailActivity.startWithOptions(context, it.lid, scrollToCommentIfEmpty, 0, 0)
        }
    }

    /**
     * The flag and count flip first, so islike true with likecn 12 becomes false with 11. The view
     * then repaints and the new flag is sent to the server.
     */
    private fun toggleLike() {
        // The last report argument is 0 for an unlike and 1 for a like
        if (mLiveInfo?.islike == true) {
            mLiveInfo?.apply {
                islike = false
                likecn--
            }
            SquareReporter.reportLikeClick(mLiveInfo?.lid ?: 0L, mLiveInfo?.pos ?: 0, 0)
        } else {
            mLiveInfo?.apply {
                islike = true
                likecn++
            }
            SquareReporter.reportLikeClick(mLiveInfo?.lid ?: 0L, mLiveInfo?.pos ?: 0, 1)
        }
        setBottomBtnStatus(mLiveInfo)
        // The request carries the flag after the flip, so the server is asked for the new state
        // rather than the old one.
        MomentsApi.likeLive(
            mLiveInfo?.lid ?: 0L,
            mLiveInfo?.islike ?: false,
            ReportCallback()
        )
    }

    private fun share() {
        val activity: Activity? = ContextUtils.getActivity(context)
        // SquareShareHelper needs all three values. A context that does not resolve to an
        // Activity, or a card without data, makes the tap do nothing.
        if (activity == null || mLiveInfo == null || mUserData == null) {
            return;
        }
        SquareShareHelper.share(activity, mLiveInfo!!, mUserData!!, recReportTag, null)
        SquareReporter.reportShareClick(mLiveInfo!!.lid, mLiveInfo!!.pos);
    }

    private fun setCommentCount(count: Long) {
        commentButton.setCount(count)
    }


    private fun setLikeCount(count: Long) {
        likeButton.setCount(count)
    }

    private fun setLikeIconSelected(selected: Boolean) {
        likeButton.setIconSelected(selected)
    }

    /**
     * The host calls this when binding a card, and toggleLike calls it after a flip. A null
     * LiveInfo leaves the buttons as they were.
     */
    fun setBottomBtnStatus(liveInfo: LiveInfo?) {
        liveInfo?.apply {
            setLikeIconSelected(islike)
            setLikeCount(likecn)
            setCommentCount(replycn)
        }
    }

    /**
     * Success is ignored because the view already shows the new state. On failure only the message
     * is shown as a toast.
     */
    private class ReportCallback : MomentsApi.LikeLiveCallback {
        override fun onLikeChanged(success: Boolean) {}
        override fun onLikeFailed(msg: String) {
            ToastHelper.showShort(msg)
        }
    }
}
