/*
 * Shows an avatar pendant either as a looping Lottie animation loaded from a URL or as a static
 * image. showPendant chooses one kind and hides the other view. currentUrl remembers the last
 * animation URL, so a repeat call with the same URL resumes playback without loading it again.
 * Playback is cancelled when the view leaves the window.
 */
package com.alvevel.business.widget

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.network.R
import cn.cydevex.ui.widget.LottieFixView
import com.alvevel.business.app.AppInstance

class AvatarPendantView @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributes, defStyle) {

    /**
     * Set only for a non-blank animation URL and never cleared when the view is hidden. Showing
     * the same URL again later therefore only makes the view visible and resumes playback.
     */
    private var currentUrl: String? = null

    private var pendantLottieView: LottieFixView? = null


    private var pendantImageView: ImageView? = null

    init {
        inflate(context, R.layout.avatar_pendant_view, this)
        pendantLottieView = findViewById<LottieFixView>(R.id.lottiePendant)
        pendantImageView = findViewById<ImageView>(R.id.ivPendant)
    }

    private fun setAndShowPendantLottieByUrl(url: String?) {
        if (!url.isNullOrBlank()) {
            // Same URL as last time: it skips the reload and restarts playback only if it stopped,
            // for example after a detach.
            if (url == currentUrl) {
                pendantLottieView?.visibility = View.VISIBLE
                if (pendantLottieView?.isAnimating() == false) {
                    pendantLottieView?.playAnimation()
                }
                return
            }
            currentUrl = url

            pendantLottieView?.let {
                it.visibility = View.VISIBLE
                // Cancels the old animation before switching sources, so the old file does not
                // keep playing while the new one loads.
                if (it.isAnimating) it.cancelAnimation()
                it.setAnimationFromUrl(url)
                it.setRepeatCount(ValueAnimator.INFINITE)
                it.playAnimation()
            }
        } else {
            pendantLottieView?.visibility = View.GONE
        }
    }

    fun showPendant(
        lottieUrl: String?,
        imageUrl: String?
    ) {
        // The check here is isEmpty but the helper checks isNullOrBlank, so a blank string such as
        // " " hides the image here and the animation there, and nothing is shown.
        if (!TextUtils.isEmpty(lottieUrl)) {
            pendantImageView?.visibility = View.GONE
            this.setAndShowPendantLottieByUrl(lottieUrl)
        } else {
            pendantLottieView?.visibility = View.GONE
            this.setAndShowImageByUrl(imageUrl)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pendantLottieView?.let {
            if (it.isAnimating) it.cancelAnimation()
        }
    }

    /**
     * When called directly, the animation view keeps its current visibility, so both views can be
     * visible at once.
     */
    fun setAndShowImageByUrl(url: String?) {
        if (!url.isNullOrBlank()) {
            pendantImageView?.let {
                it.visibility = View.VISIBLE
                AppInstance.getAppComponent().socialService.loadImage(url, it)
            }
        } else {
            pendantImageView?.visibility = View.GONE
        }
    }

}
