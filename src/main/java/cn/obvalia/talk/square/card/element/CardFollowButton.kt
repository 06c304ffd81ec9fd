/*
 * Renders a follow or already-followed button for one user and performs the follow or unfollow
 * when tapped. setData stores the user id and the current state, then repaints. A click looks up
 * the service registered under the profile follow key. Depending on the state, it calls
 * notifyStart to follow or notifyEnd to unfollow. The router object passed to the service reports
 * back: canHandle is treated as the failure path, and reset is treated as success, which flips the
 * state, repaints and tells the listener. The listener gets a start event before each request.
 */
package cn.obvalia.talk.square.card.element

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.drawable.DrawableIds
import app.drawable.StringIds
import app.service.ActionRouter
import app.service.ServiceLocator
import h.c.a.exchange.model.TimedCallback
import com.obvalia.utils.toast.ToastHelper

class CardFollowButton : AppCompatTextView {
    private var userId = 0L;
    private var following: Boolean = false
    /**
     * Optional observer. Every callback is skipped when it is null.
     */
    var onFollowButtonActionListener: OnFollowButtonActionListener? = null

    interface OnFollowButtonActionListener {
        fun onFollowSuccess(userId: Long)
        fun onFollowFailed(error: String?)
        fun onFollowStart()
        fun onUnfollowStart()

        fun onUnfollowSuccess(userId: Long)

        fun onUnfollowFailed(error: String?)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    constructor(context: Context, attributes: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributes,
        defStyleAttr
    ) {
        setOnClickListener {
            // If no service of the expected type is registered, the tap is ignored and no listener
            // event fires.
            val service = (ServiceLocator.getService("/profile/follow") as? TimedCallback) ?: return@setOnClickListener
            if (following) {
                onFollowButtonActionListener?.onUnfollowStart()
                service.notifyEnd(userId, object : ActionRouter {
                    // Failure path: the data string is forwarded as the error, the state stays
                    // unchanged, and false is returned to the service.
                    override fun canHandle(data: String?): Boolean {
                        onFollowButtonActionListener?.onUnfollowFailed(data)
                        return false
                    }

                    // Success path for unfollow. The state flips before the repaint so that
                    // updateView picks the unfollowed style.
                    override fun reset() {
                        following = false
                        updateView()
                        onFollowButtonActionListener?.onUnfollowSuccess(userId)
                    }
                })
            } else {
                onFollowButtonActionListener?.onFollowStart()
                service.notifyStart(userId, object : ActionRouter {
                    override fun canHandle(data: String?): Boolean {
                        onFollowButtonActionListener?.onFollowFailed(data)
                        return false
                    }
                    // Success path for follow. Besides notifying the listener, it shows a long
                    // toast, which the unfollow path does not.
                    override fun reset() {
                        following = true;
                        updateView()
                        onFollowButtonActionListener?.onFollowSuccess(userId)
                        ToastHelper.showLong(context.getString(StringIds.growup_follow_success))
                    }
                })
            }
        }
    }

    /**
     * The followed state drops the leading icon and clears the background tint. The other state
     * sets the blue add-follow icon on the left.
     */
    private fun updateView() {
        if (following) {
            text = context.getString(StringIds.growup_already_followed)
            setTextColor(Color.parseColor("#CCCCCC"))
            setBackgroundResource(DrawableIds.growup_bg_tvfollowed)
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            backgroundTintList = null
        } else {
            text = context.getString(StringIds.growup_follow)
            setBackgroundResource(DrawableIds.growup_bg_tvfollow)
            setTextColor(Color.parseColor("#3289FF"))
            setCompoundDrawablesWithIntrinsicBounds(DrawableIds.growup_add_follow_blue, 0, 0, 0)
        }
    }

    /**
     * Null inputs fall back to user 0 and not following. The view repaints at once so that it
     * matches the bound data.
     */
    fun setData(userId: Long?, following: Boolean?) {
        this@CardFollowButton.userId = userId ?: 0L
        this.following = following ?: false
        updateView()
    }
}
