/*
 * Renders one course entry as a header holding a cover image, a corner lock icon and one status
 * button. Construction builds the lock icon and moves the inherited button to the header's
 * bottom-right corner. Each setData call resets the button, then gives it the label, colours, icon
 * and background for the course status. The stored model and listener are only read when the lock
 * icon is clicked, so setClickListener and setData may be called in either order.
 */
package com.alvevel.phonics.course.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.resources.util.asRelativeLayoutParams
import app.resources.util.displayImage
import app.resources.util.dpToPx
import app.resources.util.getColor3
import app.resources.util.getDrawable3
import app.resources.util.createRelativeLayoutParams as newRelativeLayoutParamsWithDefaults
import app.resources.util.setLeftDrawable
import app.resources.util.setPaddingBottom
import app.resources.util.setPaddingHorizontal
import app.resources.util.setRightDrawable
import app.resources.util.setTextViewStyle as setTextViewStyleWithDefaults
import app.resources.util.setViewsVisibility
import app.course.init.resources.util.tintDrawable
import com.alvevel.phonics.base.view.GradientBackground
import com.alvevel.phonics.base.view.recyclerview.OnItemClickListener
import com.alvevel.phonics.course.ColorRes2
import com.alvevel.phonics.course.CourseViewIds
import com.alvevel.phonics.course.DrawableRes2
import com.alvevel.phonics.course.gsonparsemodel.CourseItemModel
import com.alvevel.phonics.course.gsonparsemodel.CourseState
import kotlinx.android.synthetic.main.course_item_layout.view.*

open class CourseItemViewV2(context: Context) : CourseItemView(context) {

    // The click handler is attached here, but it looks up the listener and model only at click
    // time, so both can be assigned later.
    val lockTV = ImageView(context).apply {
        id = CourseViewIds.lock
        setImageResource(DrawableRes2.course_lock)
        setOnClickListener(ItemClickHandler(this, this@CourseItemViewV2))
    }

    override fun setupCard() {
    }

    // -2 is WRAP_CONTENT, and the two rules pin the icon to the top-right corner of imgHead. This
    // must stay above the init block: Kotlin runs property initializers and init blocks in source
    // order, and init passes this object to addView.
    val lockTVLP = newRelativeLayoutParamsWithDefaults(-2).apply {
        addRule(RelativeLayout.ALIGN_RIGHT, CourseViewIds.imgHead)
        addRule(RelativeLayout.ALIGN_TOP, CourseViewIds.imgHead)
    }

    init {
        card.setPaddingBottom(0)
        setViewsVisibility(View.GONE, tvDesc, imgLock, cover)
        tvBtn.visibility = View.VISIBLE

        // Takes the button out of its place below other content and anchors it to head's
        // bottom-right corner, 20dp in from the right and 18dp up from the bottom.
        tvBtn.asRelativeLayoutParams()?.apply {
            removeRule(RelativeLayout.BELOW)
            addRule(RelativeLayout.ALIGN_BOTTOM, CourseViewIds.head)
            addRule(RelativeLayout.ALIGN_RIGHT, CourseViewIds.head)
            rightMargin = dpToPx(20)
            bottomMargin = dpToPx(18)
            layoutParams?.height = dpToPx(28)
            layoutParams?.width = dpToPx(100)
        }

        setPadding(dpToPx(20), 0, dpToPx(20), dpToPx(32))
        head.addView(lockTV, lockTVLP)
    }

    val moreBtn get() = tvBtn

    var model : CourseItemModel? = null

    var listener : OnItemClickListener<CourseItemModel>? = null

    override fun setClickListener(listener: OnItemClickListener<CourseItemModel>) {
        this.listener = listener
    }

    override fun setData(data: CourseItemModel?) {
        this.model = data
        // Only an explicit true shows the icon; false, null or null data all hide it.
        lockTV.visibility = if (data?.can_lock == true) VISIBLE else GONE

        imgHead.displayImage(data?.bookcover)
        imgHead.drawCover = false

        setViewsVisibility(View.GONE, tvDesc, imgLock, cover, tvTag)

        // Resets everything a status branch may change, so nothing carries over from an earlier
        // call. For example, after the else branch set a WRAP_CONTENT width and zero padding, this
        // puts back 102dp and 20dp.
        tvBtn.apply {
            text = ""
            setBackgroundDrawable(null)
            layoutParams?.height = dpToPx(28)
            layoutParams?.width = dpToPx(102)
            setPaddingHorizontal(dpToPx(20))
            clipToPadding = false
            setSingleLine()
        }

        // Clears any side drawable left by the previous state before a branch adds its own.
        tvBtn.setCompoundDrawables(null, null, null, null)
        tvBtn.compoundDrawablePadding = dpToPx(4)

        // With null data the button stays empty with no background, and the lock icon stays
        // hidden.
        if (data == null) return

        // Compares the status with each CourseState's state value; any other value gets the plain
        // text-link style of the else branch.
        when(data.status) {
            CourseState.COURSE_CAN_VISIT.state -> {
                tvBtn.apply {
                    text = "开始学习"
                    setTextViewStyleWithDefaults(12, ColorRes2.white)

                    val arrow = getDrawable3(DrawableRes2.course_tab_arrow)
                    tintDrawable(arrow, ColorRes2.white)
                    setRightDrawable(arrow)

                    val bg = GradientBackground()
                    bg.setSingleColor(getColor3(ColorRes2.c_5A73FF))
                    // The 14dp radius is half of the 28dp height, so both ends are fully rounded.
                    bg.setCornerRadius(dpToPx(14).toFloat())
                    background = bg
                }
            }
            CourseState.COURSE_LOCKED.state -> {
                tvBtn.apply {
                    text = "待解锁"
                    setTextViewStyleWithDefaults(12, ColorRes2.c_32D1FF)
                    setLeftDrawable(DrawableRes2.course_tab_locked)

                    val bg = GradientBackground()
                    bg.setCornerRadius(dpToPx(14).toFloat())
                    bg.setStroke(dpToPx(1), getColor3(ColorRes2.c_32D1FF))
                    background = bg
                }
            }
            CourseState.COURSE_NOT_OPEN.state -> {
                tvBtn.apply {
                    text = "课程准备中"
                    // Cuts the side padding from 20dp to 10dp, leaving more of the 102dp width for
                    // the label and its left icon.
                    setPaddingHorizontal(dpToPx(10))
                    setTextViewStyleWithDefaults(12, ColorRes2.c_96DA14)
                    setLeftDrawable(DrawableRes2.course_tab_not_open)
                    val bg = GradientBackground()
                    bg.setSingleColor(Color.WHITE)
                    bg.setCornerRadius(dpToPx(14).toFloat())
                    bg.setStroke(dpToPx(1), getColor3(ColorRes2.c_96DA14))
                    background = bg
                }
            }
            else -> {
                tvBtn.apply {
                    // Drops the fixed width, the padding and the background, so the button shrinks
                    // to just its label and tinted arrow.
                    layoutParams?.width =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    setPaddingHorizontal(dpToPx(0))
                    text = "了解课程"
                    setTextViewStyleWithDefaults(12, ColorRes2.c_5A73FF)
                    val arrow = getDrawable3(DrawableRes2.course_tab_arrow)
                    tintDrawable(arrow, ColorRes2.c_5A73FF)
                    setRightDrawable(arrow)
                    background = null
                }
            }
        }
    }

    // Forwards clicks on the lock icon to the item listener with the current model
    private class ItemClickHandler(private val imageView: View, private val item: CourseItemViewV2) : View.OnClickListener {
        /**
         * Passes the lock icon and the model from the last setData call, which may be null; until
         * a listener is set, a click does nothing.
         */
        override fun onClick(v: View) {
            item.listener?.onItemClick(imageView, item.model)
        }
    }

}
