/*
 * Shows a purchase prompt: an image centred at the top and a rounded full-width button below it,
 * with the title kept hidden. setData collapses the whole view to zero height when the block has
 * no jump URL. Otherwise it restores wrap-content height and fills in the image and the button
 * text.
 */
package com.alvevel.phonics.course.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alvevel.phonics.base.view.GradientBackground
import com.alvevel.phonics.base.view.TitleSubTitleImageView
import com.alvevel.phonics.course.ColorRes2
import com.alvevel.phonics.course.CourseViewIds
import com.alvevel.phonics.course.gsonparsemodel.CourseBlock
import app.resources.util.displayImage
import app.resources.util.dpToPx
import app.resources.util.getColor3
import app.resources.util.parseColor

open class CourseNoBuyView(context: Context) : TitleSubTitleImageView<CourseBlock.DefaultDisplayBean>(context) {
    init {
        imgLP.apply {
            width = -2
            height = -2
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        img.scaleType = ImageView.ScaleType.FIT_XY

        titleLP.apply {
            topMargin = dpToPx(8)
            addRule(RelativeLayout.BELOW, CourseViewIds.img)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        // The title and the button are both placed below the image, but the title is GONE, so only
        // the button takes that space.
        subTitleLP.apply {
            topMargin = dpToPx(16)
            addRule(RelativeLayout.BELOW, CourseViewIds.img)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = dpToPx(48)
        }

        title.apply {
            setTextColor("#666666".parseColor())
            setTextSizeSp(12)
            visibility = GONE
        }
        subTitle.apply {
            setTextColor("#ffffff".parseColor())
            setTextSizeSp(18)
            gravity = Gravity.CENTER
            background = GradientBackground().apply {
                setSingleColor(getColor3(ColorRes2.c_5A73FF))
                // A 24dp radius is half of the 48dp button height, which gives a pill shape.
                setCornerRadius(dpToPx(24).toFloat())
            }
        }

        setPadding(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(24))
    }

    override fun setData(data: CourseBlock.DefaultDisplayBean?) {
        super.setData(data)
        // Null data, a null button or an empty jumpUrl all collapse the view. Height 0 hides it
        // while it stays in its parent. If layoutParams is still null, the height is left
        // unchanged.
        if (data?.button?.jumpUrl.isNullOrEmpty()) {
            layoutParams?.height = 0
        } else {
            layoutParams?.height = -2
            img.displayImage(data?.image)
            subTitle.text = data?.button?.text
        }
    }

}
