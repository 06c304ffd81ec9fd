/*
 * Builds a full-screen card from the go_to_score layout that asks the user to rate the app, and
 * restyles its views in code. The init block sets fixed text, colours and rounded button
 * backgrounds. It also wires the close icon and both buttons to callbacks held in actionListener.
 * The click lambdas read actionListener only when a click happens, so callbacks set later through
 * configureActionListener still apply, and clicks before that do nothing.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.core2.ColorRes2
import app.core2.DrawableIds
import app.core2.LayoutRes2
import app.core.resources.shared.util.dpToPx
import app.core.resources.shared.util.getColor3
import app.resources.util.setPaddingHorizontal
import app.resources.util.setTextSizeDp
import app.core.resources.shared.util.withAlpha
import kotlinx.android.synthetic.main.go_to_score.view.*

class GoToScoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, LayoutRes2.go_to_score, this)
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Close maps to cancelAction, the left button to confirmAction and the right button to
        // dismissAction; each call is skipped when the listener or that callback is null.
        imvClose.setOnClickListener { actionListener?.cancelAction?.invoke() }
        imvClose.setImageResource(DrawableIds.icon_close_dlg)
        buttonLeft.setOnClickListener {
            actionListener?.confirmAction?.invoke()
        }
        buttonRight.setOnClickListener {
            actionListener?.dismissAction?.invoke()
        }

        // Local copy so the styling calls below all use one reference.
        val tvDesc = tvDesc
        tvDesc.text = "真棒，又学习了一节新课，给个好评吧"
        tvDesc.setTextColor(getColor3(tvDesc, ColorRes2.text_color_gray))
        tvDesc.setTextSizeDp(18)
        tvDesc.setPaddingHorizontal(dpToPx(tvDesc, 58))
        tvDesc.gravity = Gravity.CENTER
        tvDesc.maxLines = 3


        // One resolved red drives both buttons: the left one gets it through withAlpha(20) as its
        // fill and as its text colour, and the right one gets it solid with white text.
        val tvRed = getColor3(this, ColorRes2.c_FF5534)

        buttonLeft.apply {
            background = GradientBackground(GradientDrawable.Orientation.LEFT_RIGHT).apply {
                setSingleColor(tvRed.withAlpha(20))
                cornerRadius = dpToPx(buttonLeft, 24).toFloat()
            }
            setTextColor(tvRed)
            text = "稍后再说"
            // Removes any compound drawables the layout set, leaving only the centred label.
            setCompoundDrawables(null, null, null, null)
            gravity = Gravity.CENTER
        }

        buttonRight.apply {
            background = GradientBackground(GradientDrawable.Orientation.LEFT_RIGHT).apply {
                setSingleColor(tvRed)
                cornerRadius = dpToPx(buttonRight, 24).toFloat()
            }
            setTextColor(Color.WHITE)
            text = "五星好评"
            setCompoundDrawables(null, null, null, null)
            gravity = Gravity.CENTER
        }

        imgBg.setImageResource(DrawableIds.icon_go_to_score)
        (imgBg.layoutParams as? ConstraintLayout.LayoutParams)?.run {
            // The safe cast makes this a no-op unless imgBg's params are ConstraintLayout params;
            // the 315:220 ratio then sizes the image from whichever side is constrained to 0dp.
            dimensionRatio = "315:220"
        }
        textTips.visibility = View.GONE
    }

    var actionListener: DialogCallbacks? = null

    // Each call replaces the whole listener, so any callback not set in the builder keeps the
    // value a fresh DialogCallbacks holds.
    fun configureActionListener(listenerBuilder: DialogCallbacks.() -> Unit) {
        actionListener = DialogCallbacks().apply(listenerBuilder)
    }
}
