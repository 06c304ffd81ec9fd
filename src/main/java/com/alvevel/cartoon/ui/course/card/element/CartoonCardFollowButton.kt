/*
 * A text view that toggles following a user. bind stores the user id and follow flag and redraws
 * the label. A click asks the service registered at "/profile/follow" to follow or unfollow that
 * id. Each request passes an anonymous ActionRouter: canHandle reports failure with its tips, and
 * reset flips isFollowing, redraws and reports success. The listener's start callback runs before
 * the request, so a listener sees start and then failure or success. The listener is a public
 * field that may be null, and every call to it is null-safe.
 */
package com.alvevel.cartoon.ui.course.card.element

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.obvalia.utils.toast.ToastManager
import app.service.ActionRouter
import app.service.ServiceLocator
import h.c.a.exchange.model.TimedCallback
import app.res3.DrawableIds

class CartoonCardFollowButton : AppCompatTextView {
    /**
     * Zero until bind runs, and also when bind gets a null id, so a click before bind sends id 0.
     */
    private var userId: Long = 0
    private var isFollowing: Boolean = false
    var onFollowButtonActionListener: OnFollowButtonActionListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setOnClickListener { view -> onClick(view) }
    }

    /**
     * Null arguments fall back to id 0 and not following, so bind(null, null) shows the follow
     * state.
     */
    fun bind(userId: Long?, isFollowing: Boolean?) {
        this.userId = userId ?: 0
        this.isFollowing = isFollowing ?: false
        refreshFollowState()
    }

    private fun refreshFollowState() {
        if (isFollowing) {
            setText("已关注")
            setTextColor(Color.parseColor("#CCCCCC"))
            setBackgroundResource(DrawableIds.cartoon_bg_tvfollowed)
        } else {
            // Clears the old text first because append adds to what is already there; without it a
            // second refresh would show the label twice.
            setText("")
            val spannableString: SpannableString = SpannableString("＋")
            // The bold span covers the whole one-character string, from 0 to its length of 1, so
            // the text appended after it keeps normal weight.
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(spannableString)
            append("关注")
            setTextColor(Color.parseColor("#3289FF"))
            setBackgroundResource(DrawableIds.cartoon_bg_tvfollow)
        }
    }

    private fun onClick(view: View?) {
        // If nothing is registered under this path, or it is not a TimedCallback, the click does
        // nothing and no listener method is called.
        val follow: TimedCallback? = ServiceLocator.getService("/profile/follow") as? TimedCallback
        if (follow != null) {
            if (isFollowing) {
                onFollowButtonActionListener?.onUnfollowStart()
                follow.notifyEnd(
                    userId,
                    object : ActionRouter {
                        override fun canHandle(tips: String?): Boolean {
                            onFollowButtonActionListener?.onUnfollowFailed(tips)
                            return false
                        }

                        override fun reset() {
                            isFollowing = false
                            refreshFollowState()
                            onFollowButtonActionListener?.onUnfollowSuccess(userId)
                        }
                    }
                )
            } else {
                onFollowButtonActionListener?.onFollowStart()
                follow.notifyStart(
                    userId,
                    object : ActionRouter {
                        override fun canHandle(tips: String?): Boolean {
                            onFollowButtonActionListener?.onFollowFailed(tips)
                            return false
                        }

                        override fun reset() {
                            isFollowing = true
                            refreshFollowState()
                            onFollowButtonActionListener?.onFollowSuccess(userId)
                            ToastManager.showLong("关注成功")
                        }
                    }
                )
            }
        }
    }

    interface OnFollowButtonActionListener {
        fun onFollowStart()
        fun onFollowSuccess(userId: Long)
        fun onFollowFailed(tips: String?)
        fun onUnfollowStart()
        fun onUnfollowSuccess(userId: Long)
        fun onUnfollowFailed(tips: String?)
    }
}
