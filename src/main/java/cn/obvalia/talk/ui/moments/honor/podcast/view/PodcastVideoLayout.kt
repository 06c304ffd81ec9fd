/*
 * Adds tap gestures and cover overlays to the podcast video layout. A confirmed single tap on the
 * video opens full-screen playback at the current position. A double tap plays a like animation
 * and posts a liked event on the EventBus. Both gestures send an analytics tag. The like overlay
 * is attached to the cover container during construction. The end-share overlay is attached only
 * when playback completes, and is removed again on replay reset or when the layout leaves the
 * window.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.children
import app.analytics.ReportUtils
import analytics.report.JsonMap
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.honor.PodcastEvent
import cn.obvalia.talk.ui.moments.honor.podcast.FullVideoActivity
import cn.obvalia.talk.ui.widget.EndShareView
import cn.obvalia.talk.ui.widget.LikeView
import cn.obvalia.talk.ui.widget.video.PodcastVideoView
import com.obvalia.utils.AppContext
import com.obvalia.utils.EventMessage
import de.greenrobot.event.EventBus

class PodcastVideoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : PodcastAbstractVideoLayout(context, attrs, defStyle) {

    /**
     * Assigned in init. The double-tap handler uses a safe call, so the animation is simply
     * skipped while this is null.
     */
    private var likeView: LikeView? = null

    /**
     * Created once in init and reused: the same instance is added to and removed from the cover
     * container across completions and replays.
     */
    private lateinit var endShareView: EndShareView

    /**
     * Returns early when endShareView is already a direct child of the cover container. Without
     * this check, a second completion would add a view that already has a parent, which Android
     * rejects with an exception.
     */
    private fun addEndShareView() {
        val constraintLayout = findViewById<ConstraintLayout>(ViewIds.clCover)
        for (index in constraintLayout.children) {
            if (index == endShareView) {
                return
            }
        }

        // A zero width and height, with all four edges constrained to the parent (ConstraintLayout
        // uses 0 for both match-constraint and the parent id), makes the overlay fill the
        // container.
        val layoutParams = ConstraintLayout.LayoutParams(0, 0)
        layoutParams.leftToLeft = 0
        layoutParams.rightToRight = 0
        layoutParams.topToTop = 0
        layoutParams.bottomToBottom = 0

        findViewById<ConstraintLayout>(ViewIds.clCover)
            .addView(endShareView, layoutParams)
    }

    /**
     * Uses the same full-cover constraints as the end-share overlay. Because this runs from init,
     * the like overlay is added first, and the end-share view added later draws above it.
     */
    private fun initLikeView() {
        val layoutParams = ConstraintLayout.LayoutParams(0, 0)
        layoutParams.leftToLeft = 0
        layoutParams.rightToRight = 0
        layoutParams.topToTop = 0
        layoutParams.bottomToBottom = 0

        likeView = LikeView(context)
        findViewById<ConstraintLayout>(ViewIds.clCover)
            .addView(likeView, layoutParams)
    }

    /**
     * Every event on the video view goes to the detector. It needs the full down/up sequence to
     * tell a single tap from a double tap.
     */
    override fun initVideoView() {
        super.initVideoView()

        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            // Runs only after the double-tap timeout passes with no second tap, so a double tap
            // never also opens full screen. The context is cast to Activity, so this throws if the
            // layout is hosted in any other context.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val params = JsonMap()
                params.put("path", videoPath)
                params.put(
                    "seekto_position", findViewById<PodcastVideoView>(ViewIds.videoView).currentPosition
                )
                FullVideoActivity.start(context as Activity, params)

                ReportUtils.reportTagged(
                    AppContext.get(),
                    "Post_report",
                    "点击视频全屏"
                )
                return true
            }

            // Only ever signals a like (data true); nothing here sends an unlike, even on repeated
            // double taps.
            override fun onDoubleTap(e: MotionEvent): Boolean {
                likeView?.playLikeAnimation()
                val event = EventMessage(PodcastEvent.kLikedPodcast)
                event.setData(true)
                EventBus.getDefault().post(event)

                ReportUtils.reportTagged(
                    AppContext.get(),
                    "Post_report",
                    "双击点赞"
                )
                return true
            }
        }

        val detector = GestureDetector(context, gestureListener)
        findViewById<PodcastVideoView>(ViewIds.videoView)
            .setOnTouchListener(GestureTouchListener(detector))
    }

    /**
     * Runs after the base completion handling. A repeated completion hits addEndShareView's
     * duplicate check instead of adding the view again.
     */
    override fun onPlaybackCompleted() {
        super.onPlaybackCompleted()
        addEndShareView()
    }

    /**
     * Taking the overlay off here lets the next completion attach it again.
     */
    override fun onReplayReset() {
        super.onReplayReset()
        findViewById<ConstraintLayout>(ViewIds.clCover)!!.removeView(endShareView)
    }

    /**
     * Clears the end-share overlay and hides the replay group, so a reattached layout starts
     * without end-of-playback UI.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<ConstraintLayout>(ViewIds.clCover)!!.removeView(endShareView)
        findViewById<Group>(ViewIds.groupReplay)!!.visibility = View.GONE
    }

    /**
     * endShareView is only created here; it is attached to the container later, on playback
     * completion.
     */
    init {
        initLikeView()

        endShareView = EndShareView(context)
    }

}
