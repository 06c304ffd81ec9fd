/*
 * Builds a settings row by inflating pc_item_setting_content into this ConstraintLayout and
 * styling it from the PCSettingItemView XML attributes. Those attributes set the text size shared
 * by the title and content, a square size for the more icon, the content's end margin, and both
 * texts. setContent replaces the content text after creation.
 */
package com.alvevel.reading.classroom.ui.parentcontrol

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alvevel.reading.R
import com.obvalia.utils.DisplayUtils

class PCSettingItemView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var contentView: TextView
    private lateinit var moreIcon: ImageView
    private lateinit var titleView: TextView

    init {
        initView(context, attrs)
    }

    /**
     * Runs from init, so all three views exist before setContent can be called.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.pc_item_setting_content, this)
        titleView = findViewById(R.id.pc_setting_item_title)
        contentView = findViewById(R.id.pc_setting_item_intro)
        moreIcon = findViewById(R.id.pc_setting_item_more)

        context?.let {
            val styledAttributes = it.obtainStyledAttributes(attrs, R.styleable.PCSettingItemView)
            styledAttributes?.let { styleAttri ->
                val contentSize = styleAttri.getFloat(3, 14f)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize)
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize)

                // One pixel size is used for both width and height, so the icon stays square. It
                // falls back to pc_more_icon_size.
                val moreIconSize = styleAttri.getDimensionPixelSize(2, styleAttri.resources.getDimensionPixelSize(R.dimen.pc_more_icon_size))
                val moreIconParam = moreIcon.layoutParams
                moreIconParam.width = moreIconSize
                moreIconParam.height = moreIconSize
                moreIcon.layoutParams = moreIconParam

                // Only the end margin is set. The other margins of the content view are reset to
                // 0, and the value is truncated to whole pixels.
                val marEnd = styleAttri.getDimension(1, styleAttri.resources.getDimension(
                    R.dimen.pc_text_margin
                ))
                val contentMarParam = contentView.layoutParams as ConstraintLayout.LayoutParams
                contentMarParam.setMargins(0, 0, marEnd.toInt(), 0)

                // A missing title or content attribute gives null, which leaves that TextView
                // without text.
                val title = styleAttri.getString(4)
                titleView.text = title

                val content = styleAttri.getString(0)
                contentView.text = content

                // The TypedArray is recycled once every value has been read, and it must not be
                // used after this call.
                styleAttri.recycle()
            }
        }

    }

    fun setContent(con: String) {
        contentView.text = con
    }
}
