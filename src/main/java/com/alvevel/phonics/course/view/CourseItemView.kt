/*
 * Renders one course card: a cover image, a description with drawn bullet dots and an action
 * button whose look depends on course status. Construction inflates the layout, sets up the card
 * outline and scales the cover height to screen width. setData resets every status-driven view to
 * its default before applying the current status, and dispatchDraw paints the dots after the
 * children are drawn.
 */
package com.alvevel.phonics.course.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.alvevel.phonics.base.view.GradientBackground
import com.alvevel.phonics.base.view.OutlineHelper
import com.alvevel.phonics.base.view.recyclerview.ClickListenable
import com.alvevel.phonics.base.view.recyclerview.DataSettable
import com.alvevel.phonics.base.view.recyclerview.OnItemClickListener
import com.alvevel.phonics.course.ColorRes2
import com.alvevel.phonics.course.CourseLayouts
import com.alvevel.phonics.course.DrawableRes2
import com.alvevel.phonics.course.StringResourceIds
import com.alvevel.phonics.course.gsonparsemodel.CourseItemModel
import com.alvevel.phonics.course.gsonparsemodel.CourseState
import com.alvevel.phonics.ui.widget.base.MaskedImageView
import kotlinx.android.synthetic.main.course_item_layout.view.*
import app.resources.util.asRelativeLayoutParams
import app.resources.util.displayImage
import app.resources.util.dpToPx
import lib.common.core.ext.screen.screenWidthOf

open class CourseItemView(c: Context) : RelativeLayout(c), DataSettable<CourseItemModel>, ClickListenable<CourseItemModel> {

    val pointDrawable = GradientBackground(GradientDrawable.Orientation.BL_TR)

    init {
        setBackgroundColor(Color.WHITE)
        clipToPadding = false
        clipChildren = false
        inflate(context, CourseLayouts.course_item_layout, this)
        setPadding(dpToPx(16), 0, dpToPx(16), dpToPx(16))

        setupCard()
        // Resized only when a positive width is known; otherwise the layout's own height stays.
        // With a 1080px screen and 16dp at 48px: (1080 - 96) / 343 * 130 ≈ 372.9, truncated to
        // 372px.
        if(screenWidthOf(this) >0){
            imgHead.layoutParams.height = ((screenWidthOf(this) - dpToPx(16)*2) / 343f * 130).toInt()
        }

        pointDrawable.setGradientColors(resources.getColor(ColorRes2.text_color_gray), resources.getColor(ColorRes2.text_color_gray))
        pointDrawable.setCornerRadius(dpToPx(6).toFloat())
        tvDesc.gravity = Gravity.CENTER_VERTICAL
        tvDesc.asRelativeLayoutParams()
    }

    protected open fun setupCard() {
        OutlineHelper(card).apply {
            setOutlineRadius(8)
            setElevation(6)
            setOutlineType(0)
            createOutlineProvider()
        }
    }

    // draws a bullet point in front of each line of a one- or two-line description
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        if (TextUtils.isEmpty(tvDesc.text)) {
            return
        }
        val head = imgHead
        val left = head.left + dpToPx(8) + paddingLeft
        val lines = tvDesc.lineCount
        // Only one- and two-line descriptions get dots; three or more lines draw none.
        if (lines == 1) {
            // A single dot is centred on the text: with height 60, top 200 and 6dp at 18px, the
            // dot spans 221 to 239 (integer 18 / 2 = 9).
            val pointTop = tvDesc.height / 2f + tvDesc.top - dpToPx(6) / 2
            pointDrawable.setBounds(left, pointTop.toInt(), left + dpToPx(6), (pointTop + dpToPx(6)).toInt())
            pointDrawable.draw(canvas)
        } else if (tvDesc.lineCount == 2) {
            // Dots sit at a quarter and three quarters of the text height, one per line; with
            // height 100, top 200 and 3dp at 9px (9 / 2 = 4), they start at 221 and 271.
            val pointTop = tvDesc.height / 2f / 2 + tvDesc.top - dpToPx(3) / 2
            pointDrawable.setBounds(left, pointTop.toInt(), left + dpToPx(6), (pointTop + dpToPx(6)).toInt())
            pointDrawable.draw(canvas)
            val pointTop2 = tvDesc.height / 2f / 2 * 3 + tvDesc.top - dpToPx(3) / 2
            pointDrawable.setBounds(left, pointTop2.toInt(), left + dpToPx(6), (pointTop2 + dpToPx(6)).toInt())
            pointDrawable.draw(canvas)
        }
    }

    val headView: MaskedImageView
        get() = imgHead

    /**
     * Button background, cover, lock and drawCover are reset first, so nothing from an earlier
     * status carries over. A null model leaves all defaults in place.
     */
    override fun setData(t: CourseItemModel?) {
        tvDesc.text = t?.desc
        imgHead.displayImage(t?.bookcover)
        tvBtn.setBackgroundRes(DrawableRes2.bg_corner_main_yellow_35)
        cover.visibility = View.GONE
        imgLock.visibility = View.GONE
        imgHead.drawCover = true
        tvBtn.text = resources.getString(StringResourceIds.enter_course)
        val status = t?.status
        // Unknown statuses keep the defaults. Not-open shows the cover with a gray button, locked
        // shows only the lock, and only can-visit turns drawCover off.
        when {
            status == CourseState.COURSE_NOT_OPEN.state -> {
                cover.visibility = View.VISIBLE
                tvBtn.setBackgroundRes(DrawableRes2.bg_corner_gray_dd_35)
            }
            status == CourseState.COURSE_LOCKED.state -> {
                imgLock.visibility = View.VISIBLE
            }
            status == CourseState.COURSE_CAN_VISIT.state -> {
                tvBtn.setBackgroundRes(DrawableRes2.bg_corner_main_yellow_35)
                imgHead.drawCover = false
            }
        }
    }

    override fun setClickListener(listener: OnItemClickListener<CourseItemModel>) {
    }

}
