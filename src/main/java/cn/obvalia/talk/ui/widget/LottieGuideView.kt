/*
 * Displays a looping Lottie animation with a guide text, a focus text and one button inflated from
 * a fixed layout. Setters reach into the inflated children by id on each call. The animation plays
 * while the view is attached and stops when detached, but only after setLottieAnimation has set an
 * asset.
 */
package cn.obvalia.talk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import cn.cydevex.ui.widget.LottieFixView
import com.airbnb.lottie.LottieDrawable

class LottieGuideView : LinearLayout {

    /**
     * Guards play and cancel so attach and detach do nothing before an asset is set.
     */
    private var animationSet: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs,
            defStyle) {
        // Inflates the layout with this view as its parent, so the children looked up later are
        // direct descendants.
        View.inflate(context, LayoutRes2.growup_dialog_lottie_guide, this)
        this.orientation = VERTICAL
    }

    /**
     * Playback starts on attach; setting an asset while already attached does not start it until
     * the next attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (animationSet) {
            findViewById<LottieFixView>(ViewIds.lottie).playAnimation()
        }
    }

    /**
     * Cancelling on detach stops the infinite loop from running while off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (animationSet) {
            findViewById<LottieFixView>(ViewIds.lottie).cancelAnimation()
        }
    }

    fun setGuideBtnListener(listener: OnClickListener) {
        findViewById<TextView>(ViewIds.tvBtn).setOnClickListener(
                listener)
    }

    fun setGuideBtnText(@StringRes resId: Int) {
        findViewById<TextView>(ViewIds.tvBtn).setText(resId)
    }

    fun setGuideBtnText(text: CharSequence) {
        findViewById<TextView>(ViewIds.tvBtn).text = text
    }

    fun setGuideText(@StringRes resId: Int) {
        findViewById<TextView>(ViewIds.tvGuide).setText(resId)
    }

    fun setGuideText(text: CharSequence) {
        findViewById<TextView>(ViewIds.tvGuide).text = text
    }

    /**
     * Loads the asset, marks it set, then makes it restart from the beginning forever.
     */
    fun setLottieAnimation(assetName: String) {
        findViewById<LottieFixView>(ViewIds.lottie).setAnimation(assetName)
        animationSet = true
        findViewById<LottieFixView>(ViewIds.lottie).setRepeatMode(
                LottieDrawable.RESTART)
        findViewById<LottieFixView>(ViewIds.lottie).setRepeatCount(
                LottieDrawable.INFINITE)
    }

    fun setLottieFocusText(@StringRes resId: Int) {
        findViewById<TextView>(ViewIds.tvLottieFocus).setText(resId)
    }

    fun setLottieFocusText(text: CharSequence) {
        findViewById<TextView>(ViewIds.tvLottieFocus).text = text
    }
}
