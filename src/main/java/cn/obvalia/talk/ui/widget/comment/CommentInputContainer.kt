/*
 * Wraps a CommentInputLayout with a send button, a reply-to bar and a blank touch area, and keeps
 * them in step with the layout's callbacks. When the text turns empty or non-empty, the send
 * button slides and fades out or in, using four 200 ms animators built on first use. Message type
 * 1 shows the reply bar and type 0 hides it. The bar can appear only while replyActive is set:
 * showReplyInput sets it for a target with cid above zero, and the layout's clear callback resets
 * it. Showing or hiding the keyboard toggles the blank area, and hiding also clears the layout's
 * reply target.
 */
package cn.obvalia.talk.ui.widget.comment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.LayoutRes2
import app.drawable.StringIds
import cn.obvalia.talk.ui.moments.model.podcast.CommentInfo
import com.obvalia.utils.DisplayUtils
import kotlinx.android.synthetic.main.growup_comment_input_container.view.*

/**
 *  评论组件
 *
 */
open class CommentInputContainer @JvmOverloads constructor(
        context: Context,
        attributes: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attributes, defStyle) {
    // True only after showReplyInput got a target with cid > 0; gates showReplyBar.
    private var replyActive: Boolean = false
    private var showSendAnimator: ValueAnimator? = null
    private var hideSendAnimator: ValueAnimator? = null
    private var showSendAlphaAnimator: ObjectAnimator? = null
    private var hideSendAlphaAnimator: ObjectAnimator? = null
    // This holds the last type from the layout: 0 hides the reply bar, 1 lets it show, and other
    // values change nothing.
    private var currentType: Int = 0


    init {
        View.inflate(context, LayoutRes2.growup_comment_input_container, this)
        inputLayout.recordView = recordView2
        inputLayout.onMessageTypeChangedListener = object : CommentInputLayout.OnMessageTypeChangedListener {
            override fun onMessageTypeChanged(type: Int) {
                currentType = type
                if (type == 0) {
                    hideReplyBar()
                } else if (type == 1) {
                    showReplyBar()
                }
            }

        }
        inputLayout.onCommentInfoClearListener = object : CommentInputLayout.OnCommentInfoClearListener {
            override fun onClear() {
                replyActive = false
            }

        }
        inputLayout.onTextChangedListener = object : CommentInputLayout.OnTextChangedListener {
            override fun onTextEmptyChanged(isEmpty: Boolean) {
                if (isEmpty) {
                    hideSendButton()
                } else {
                    showSendButton();
                }
            }
        }
        // Seeded from the layout so showReplyInput sees the current type before any change
        // callback.
        currentType = inputLayout.currentType

        ivReplyClose.setOnClickListener {
            // Passing nulls drops the reply callback and the target and sets replyActive to false.
            // showReplyInput(null) does not hide the bar itself, so hideReplyBar follows.
            this.showReplyInput(null, null, null)
            hideReplyBar()
        }
        // The bar starts hidden. It appears only after a reply target with cid above zero is set
        // while the type is 1.
        hideReplyBar()

        // The keyboard is hidden on any touch, and returning false leaves the touch unconsumed.
        vEmpty?.setOnTouchListener { _, _ ->
            inputLayout?.hideKeyboard()
            false
        }

        tvSend.setOnClickListener {
            inputLayout?.sendTextComment()
        }
    }

    // This runs only while the button is visible. The right container's margin falls from 84 dp to
    // 14 dp while the button shrinks from 55 dp to 20 dp and fades out. At animatedValue 0.5 the
    // margin is 14 + 35 = 49 dp and the width is 20 + 17.5 = 37.5 dp.
    private fun hideSendButton() {
        if (tvSend.visibility == View.VISIBLE) {
            val rightParams = (llRightContainer.layoutParams as RelativeLayout.LayoutParams)
            rightParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            val sendParams = tvSend.layoutParams
            // The update listener is built once and keeps the params objects read on this first
            // call.
            if (hideSendAnimator == null) {
                hideSendAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
                hideSendAnimator?.addUpdateListener { animation ->
                    val animatedValue = animation.animatedValue as Float
                    rightParams.rightMargin = DisplayUtils.dpToPx((14 + 70 * animatedValue), context)
                    llRightContainer.requestLayout()
                }
                hideSendAnimator?.duration = 200
            }
            // A running animator is not restarted, so repeated empty callbacks within the 200 ms
            // do not jump the margin back to its start.
            if (hideSendAnimator != null && hideSendAnimator?.isRunning == false) {
                hideSendAnimator?.start()
            }

            if (hideSendAlphaAnimator == null) {
                hideSendAlphaAnimator = ObjectAnimator.ofFloat(tvSend, "alpha", 1.0f, 0.0f)
                hideSendAlphaAnimator?.duration = 200
                hideSendAlphaAnimator?.addUpdateListener { animation ->
                    val animatedValue = animation.animatedValue as Float
                    sendParams.width = DisplayUtils.dpToPx(20 + 35 * animatedValue, context)
                    tvSend.requestLayout()
                }
                hideSendAlphaAnimator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    // Android calls onAnimationEnd after a cancel as well. For that reason
                    // showSendButton cancels this animator before it sets the button VISIBLE
                    // again.
                    override fun onAnimationEnd(animation: Animator?) {
                        tvSend.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
            }
            if (hideSendAlphaAnimator != null && hideSendAlphaAnimator?.isRunning == false) {
                hideSendAlphaAnimator?.start()
            }
        }
    }


    private fun hideReplyBar() {
        rlReply.visibility = View.GONE
    }

    private fun showReplyBar() {
        if (replyActive) {
            rlReply.visibility = View.VISIBLE
        }
    }

    private fun showSendButton() {
        // This also runs while the button is still VISIBLE but fading out, so a hide in progress
        // is reversed.
        if (tvSend.visibility != View.VISIBLE || hideSendAlphaAnimator?.isRunning == true) {
            // Both hide animators are cancelled first, so they stop writing margin and width
            // values over the show animation.
            hideSendAnimator?.cancel()
            hideSendAlphaAnimator?.cancel()
            tvSend.visibility = View.VISIBLE

            val rightParams = (llRightContainer.layoutParams as RelativeLayout.LayoutParams)
            rightParams.width = 0
            val sendParams = tvSend.layoutParams
            if (showSendAnimator == null) {
                showSendAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                showSendAnimator?.addUpdateListener { animation ->
                    val animatedValue = animation.animatedValue as Float
                    // An animatedValue of 0 gives a 14 dp margin and 1 gives 84 dp. The hide
                    // animator uses the same formula, running from 1 down to 0.
                    rightParams.rightMargin = DisplayUtils.dpToPx((14 + 70 * animatedValue), context)
                    llRightContainer.requestLayout()
                }
                showSendAnimator?.duration = 200
            }
            if (showSendAnimator != null && showSendAnimator?.isRunning == false) {
                showSendAnimator?.start()
            }
            if (showSendAlphaAnimator == null) {
                showSendAlphaAnimator = ObjectAnimator.ofFloat(tvSend, "alpha", 0.0f, 1.0f)
                showSendAlphaAnimator?.duration = 200
                showSendAlphaAnimator?.addUpdateListener { animation ->
                    val animatedValue = animation.animatedValue as Float
                    // The width grows from 20 dp at the start to 55 dp at the end, mirroring the
                    // shrink in hideSendButton.
                    sendParams.width = DisplayUtils.dpToPx(20 + 35 * animatedValue, context)
                    tvSend.requestLayout()
                }
                // Nothing needs to happen when the fade-in ends, because the button was set
                // VISIBLE before it started.
                showSendAlphaAnimator?.addListener(NoOpAnimatorListener())
            }

            if (showSendAlphaAnimator != null && showSendAlphaAnimator?.isRunning == false) {
                showSendAlphaAnimator?.start()
            }
        }
    }

    /**
     * 隐藏空白区域的弹窗
     */
    open fun onKeyboardHide() {
        // The blank area is shown only while the keyboard is up, so its touch listener can hide
        // the keyboard.
        vEmpty.visibility = View.GONE
        inputLayout.clearReplyTarget()
    }

    /**
     * 显示空白区域的弹窗
     */
    open fun onKeyboardShow() {
        vEmpty.visibility = View.VISIBLE
        inputLayout.resetAllowClear()
    }

    /**
     * 设置回复评论
     *
     * @param info
     */
    @SuppressLint("SetTextI18n")
    fun showReplyInput(info: CommentInfo?, content: String?, callback: CommentInputLayout.OnNewCommentListener?) {
        // The callback and target are passed on as given, null included, before replyActive is
        // decided.
        inputLayout?.onNewReplyListener = callback
        inputLayout?.setReplyTarget(info, content)
        if (info == null) {
            replyActive = false
        } else if (info.cid > 0) {
            replyActive = true
            // The content fills the title format, and null becomes an empty string.
            tvReplyTo.text = context.getString(StringIds.reply_to_title, content?:"")
            // The bar shows at once only in type 1. Otherwise it waits for a later type change to
            // 1.
            if (currentType == 1) {
                showReplyBar()
            }
        }
    }

    /**
     * 设置播客id
     *
     * @param podcastId
     */
    open fun setPodcast(podcastId: Long, callback: CommentInputLayout.OnNewCommentListener?) {
        inputLayout?.setPodcastId(podcastId)
        inputLayout?.onNewCommentListener = callback
    }

    /**
     * 拉起键盘
     */
    fun showInput() {
        inputLayout?.showKeyboard()
    }
}
