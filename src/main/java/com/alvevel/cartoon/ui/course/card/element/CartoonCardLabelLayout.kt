/*
 * Builds a row of tag chips in code. The constructor inflates a layout holding flowLabelList and
 * converts the size constants from dp to pixels, and setData fills that container. Each CartoonTag
 * becomes a TextView chip, and one image chip is always added after them, so the view hides itself
 * unless at least one tag came in. Chip height, text size and padding depend on whether
 * DisplayUtils reports a tablet.
 */
package com.alvevel.cartoon.ui.course.card.element

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.cartoon.base.model.CartoonTag
import com.obvalia.utils.DisplayUtils
import app.res3.DrawableIds
import app.res3.LayoutId
import kotlinx.android.synthetic.main.cartoon_card_media_label.view.flowLabelList

class CartoonCardLabelLayout : ConstraintLayout {
    private var horizontalPadding: Int = 0
    private var verticalPadding: Int = 0
    private var tagMargin: Int = 0
    private var tagHeight: Int = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, LayoutId.cartoon_card_media_label, this)
        // Pixel values are computed once from the context's density here and reused by
        // createAddView and by the phone branch of createTagView.
        horizontalPadding = DisplayUtils.dp2px(6F, context)
        verticalPadding = DisplayUtils.dp2px(4F, context)
        tagMargin = DisplayUtils.dp2px(6F, context)
        tagHeight = DisplayUtils.dp2px(24F, context)
    }

    fun setData(data: List<CartoonTag>?) {
        // Cleared first so that repeated calls replace the chips instead of adding to them.
        flowLabelList.removeAllViews()
        data?.let {
            for (tag in it) {
                // A null title gives an empty chip rather than being skipped.
                val createTagView: View = createTagView(tag.title ?: "")
                flowLabelList.addView(createTagView)
            }
        }

        val addView: View = createAddView()
        flowLabelList.addView(addView)

        // The add chip is always present, so more than one child means at least one tag. Two tags
        // give three children and VISIBLE, while a null or empty list gives one child and GONE.
        if (flowLabelList.childCount > 1) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    private fun createAddView(): View {
        val imageView: ImageView = ImageView(context)
        // Same 24dp height as phone tag chips; its 8dp left margin adds to the right margin of the
        // chip before it.
        var layoutParams: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight)
        layoutParams.leftMargin = DisplayUtils.dp2px(8F, context)
        imageView.setLayoutParams(layoutParams)
        imageView.setImageResource(DrawableIds.cartoon_card_label)
        imageView.setBackgroundResource(DrawableIds.cartoon_bg_corner_1acccccc_20)
        imageView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        return imageView
    }

    private fun createTagView(tag: String): View {
        val textView: TextView = TextView(context)
        // Tablet chips use a 40dp height, 22dp text, 20dp side padding and 14dp right margin.
        // Phone chips use the 24dp tagHeight, 13dp text, 6dp padding and 8dp margin.
        if (DisplayUtils.isPad(context)) {
            textView.setText(tag)
            var layoutParams: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(40F, context))
            layoutParams.rightMargin = DisplayUtils.dp2px(14F, context)
            textView.setLayoutParams(layoutParams)
            textView.gravity = Gravity.CENTER
            textView.setTextColor(Color.parseColor("#FFB503"))
            textView.setBackgroundResource(DrawableIds.cartoon_bg_corner_1affb503_20)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)
            textView.setPadding(DisplayUtils.dp2px(20F, context), 0, DisplayUtils.dp2px(20F, context), 0)
        } else {
            textView.setText(tag)
            var layoutParams: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight)
            layoutParams.rightMargin = DisplayUtils.dp2px(8F, context)
            textView.setLayoutParams(layoutParams)
            textView.gravity = Gravity.CENTER
            textView.setTextColor(Color.parseColor("#FFB503"))
            textView.setBackgroundResource(DrawableIds.cartoon_bg_corner_1affb503_20)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
            textView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        }
        return textView
    }
}
