/*
 * Full-screen dimmed overlay that asks the user to confirm unlocking a course; show adds it on top
 * of a given root view. The constructor styles the inherited image, title and subtitle and adds a
 * confirm button and a close button. It also makes the overlay itself swallow clicks. onMeasure
 * sizes title, subtitle and button from the image's measured width, and onLayout stacks them,
 * centred horizontally, starting 115dp below the image top. The close button is placed by
 * RelativeLayout rules below the image. Both buttons remove the overlay from its parent, and only
 * the confirm button then calls the listener passed to show.
 */
package com.alvevel.phonics.course.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.resources.util.dpToPx
import com.alvevel.phonics.base.view.TitleSubTitleImageView
import com.alvevel.phonics.course.ColorRes2
import com.alvevel.phonics.course.CourseViewIds
import com.alvevel.phonics.course.DrawableRes2
import com.alvevel.phonics.course.StringResourceIds

class UnlockAlert(c: Context) : TitleSubTitleImageView<Any>(c) {
    val btn = createTextView()
    /**
     * Positioned by layout rules in the init block, unlike btn, which onLayout places by hand.
     */
    val btnClose = createTextView()

    /**
     * Set by show; while null, confirm only dismisses.
     */
    private var clickListener: View.OnClickListener? = null

    /**
     * A single object shared by every alert instance, since it holds no state.
     */
    private object NoOpClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    init {
        setBackgroundResource(ColorRes2.c_b3000000)
        lp.height = LayoutParams.MATCH_PARENT
        img.setImageResource(DrawableRes2.unlock_course)
        imgLP.addRule(RelativeLayout.CENTER_IN_PARENT)
        title.text = resources.getText(StringResourceIds.unlock_hint)
        title.gravity = Gravity.CENTER
        title.setTextSizeSp(21)
        title.setTextColorRes(ColorRes2.text_color_33)

        subTitle.text = resources.getText(StringResourceIds.unlock_des)
        subTitle.gravity = Gravity.CENTER
        subTitle.setTextSizeSp(18)
        subTitle.setTextColorRes(ColorRes2.text_color_99)

        btn.text = "确定"
        btn.gravity = Gravity.CENTER
        btn.setTextSizeSp(18)
        btn.setTextColor(Color.WHITE)
        btn.setBackgroundResource(DrawableRes2.bg_corner_main_yellow_35)
        addView(btn)
        btn.setOnClickListener {
            // Dismissal comes first, so the callback runs with the overlay already detached.
            dismiss()
            clickListener?.onClick(btn)
        }

        addView(btnClose)
        btnClose.setBackgroundResource(DrawableRes2.icon_close_dlg)
        btnClose.setOnClickListener {
            dismiss()
        }
        (btnClose.layoutParams as? RelativeLayout.LayoutParams)?.run {
            addRule(RelativeLayout.BELOW, CourseViewIds.img)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = this@UnlockAlert.dpToPx(29)
        }

        // consumes clicks on the dimmed background
        setOnClickListener(NoOpClickListener)
    }

    fun dismiss() {
        // Hides the overlay and detaches it; if it has no ViewGroup parent it is only hidden.
        visibility = View.GONE
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        run {
            // Centres horizontally: a 1080px-wide overlay with an 800px-wide title gives left =
            // 540 − 400 = 140.
            val left = measuredWidth / 2f - title.measuredWidth / 2f
            val top = img.top + dpToPx(115)
            title.layout(
                left.toInt(),
                top,
                (left + title.measuredWidth).toInt(),
                top + title.measuredHeight
            )
        }

        run {
            val left = measuredWidth / 2f - subTitle.measuredWidth / 2f
            // Subtitle starts 9dp below the title and the button 34dp below the subtitle, so the
            // three form one column.
            val top = title.bottom + dpToPx(9)
            subTitle.layout(
                left.toInt(),
                top,
                (left + subTitle.measuredWidth).toInt(),
                top + subTitle.measuredHeight
            )
        }

        run {
            val left = measuredWidth / 2f - btn.measuredWidth / 2f
            val top = subTitle.bottom + dpToPx(34)
            btn.layout(left.toInt(), top, (left + btn.measuredWidth).toInt(), top + btn.measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Each child is the image width minus 72dp wide, for example 228dp for a 300dp image.
        // Heights are fixed at 29dp, 50dp and 35dp.
        val width = img.measuredWidth
        val height = img.measuredHeight

        title.measure(
            View.MeasureSpec.makeMeasureSpec(
                width - dpToPx(36) * 2,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(dpToPx(29), View.MeasureSpec.EXACTLY)
        )
        subTitle.measure(
            View.MeasureSpec.makeMeasureSpec(
                width - dpToPx(36) * 2,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(dpToPx(50), View.MeasureSpec.EXACTLY)
        )
        btn.measure(
            View.MeasureSpec.makeMeasureSpec(
                width - dpToPx(36) * 2,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(dpToPx(35), View.MeasureSpec.EXACTLY)
        )
    }

    companion object {
        fun show(
            activity: Activity,
            listener: View.OnClickListener,
            rootView: ViewGroup,
            doWith: (UnlockAlert.() -> Unit)? = null
        ) {
            // doWith runs on the new alert before the listener is set and before it is attached.
            with(UnlockAlert(activity)) {
                doWith?.invoke(this)
                this.clickListener = listener
                // Added last, so it draws above rootView's existing children.
                rootView.addView(this)
            }
        }
    }
}
