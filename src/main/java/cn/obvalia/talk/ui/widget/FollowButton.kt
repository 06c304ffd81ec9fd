/*
 * Provides a text button that toggles follow state for one target id through a follow service
 * looked up at click time. bind sets the id and starting state and redraws; a click asks the
 * service to follow or unfollow, and only its success callback flips the local state, redraws and
 * notifies listeners. Two listener slots exist: one for state changes and one for start, success
 * and failure of each action.
 */
package cn.obvalia.talk.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.drawable.DrawableIds
import app.drawable.StringIds
import app.service.ActionRouter
import app.service.ServiceLocator
import h.c.a.exchange.model.TimedCallback
import com.obvalia.utils.toast.ToastManager

class FollowButton : AppCompatTextView {

    /**
     * Local view of the follow state; it changes only through bind or a successful callback, never
     * optimistically on click.
     */
    private var followed = false

    var onFollowButtonActionListener: OnFollowButtonActionListener? = null

    var listener: OnFollowStateChangedListener? = null

    /**
     * Stays 0 until bind is called, so clicks before bind act on id 0.
     */
    private var targetId = 0L

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr)

    init {

        setOnClickListener {
            // The service is fetched on every click; if it is missing or not a TimedCallback, the
            // click does nothing and no start callback fires.
            val timedCallback = ServiceLocator.getService("/profile/follow")
                    as? TimedCallback
            timedCallback?.apply {
                if (followed) {
                    onFollowButtonActionListener?.onUnfollowStart()
                    // notifyEnd performs the unfollow; reset() is treated as success and canHandle
                    // as failure, with its path passed on as the failure reason.
                    this.notifyEnd(targetId, object : ActionRouter {
                        override fun reset() {
                            followed = false
                            updateButtonState()
                            listener?.onFollowStateChanged(followed, targetId)
                            onFollowButtonActionListener?.onUnfollowSuccess(targetId)
                        }

                        override fun canHandle(path: String?): Boolean {
                            onFollowButtonActionListener?.onUnfollowFailed(path)
                            // Returning false is the only value this handler gives back to the
                            // service.
                            return false
                        }

                    })
                } else {
                    onFollowButtonActionListener?.onFollowStart()
                    this.notifyStart(targetId, object : ActionRouter {
                        override fun reset() {
                            followed = true
                            updateButtonState()
                            listener?.onFollowStateChanged(followed, targetId)
                            onFollowButtonActionListener?.onFollowSuccess(targetId)
                            // Only a successful follow shows a toast; unfollow success is silent.
                            ToastManager.showLong(context.getString(StringIds.growup_follow_success))
                        }

                        override fun canHandle(path: String?): Boolean {
                            onFollowButtonActionListener?.onFollowFailed(path)
                            return false
                        }

                    })
                }
            }
        }
    }

    /**
     * Picks text and background from followed: gray "already followed" when true, blue "follow"
     * when false.
     */
    private fun updateButtonState() {
        if (followed) {
            text = context.getString(StringIds.growup_already_followed)
            setBackgroundResource(DrawableIds.growup_bg_gray_corner_20)
        } else {
            text = context.getString(StringIds.growup_follow)
            setBackgroundResource(DrawableIds.growup_bg_blue_new_corner_20)
        }
    }

    /**
     * Sets state without firing any listener, so it is safe for list binding where only the
     * display must change.
     */
    fun bind(
        targetId: Long,
        followed: Boolean
    ) {
        this.targetId = targetId
        this.followed = followed
        updateButtonState()
    }

    fun interface OnFollowStateChangedListener {
        fun onFollowStateChanged(
            followed: Boolean,
            targetId: Long
        )
    }

    interface OnFollowButtonActionListener {

        fun onFollowStart()

        fun onFollowSuccess(targetId: Long)

        fun onFollowFailed(reason: String?)

        fun onUnfollowStart()

        fun onUnfollowSuccess(targetId: Long)

        fun onUnfollowFailed(reason: String?)

    }
}
