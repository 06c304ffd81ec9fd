/*
 * A selectable row view that inflates its own layout and styles it from XML attributes: text
 * sizes, the gap between title and description, the icon's size and right margin, the two texts,
 * the starting selection and whether the divider shows. Afterwards, setSelect keeps selectState
 * and the check icon in step, while pIsSelect reads and writes selectState without touching the
 * icon.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvalia.utils.DisplayUtils
import growup.moments.res.R

class PCCCItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var title : TextView
    private lateinit var desc : TextView
    private lateinit var selectIcon : ImageView
    private lateinit var bottomLine : View

    /**
     * Current selection. setSelect and pIsSelect both write it, but only setSelect changes the
     * icon.
     */
    private var selectState = false

    init {
        initViews(context, attrs)
    }


    /**
     * Runs from init, so every lateinit view is assigned here before any other member can use it.
     */
    private fun initViews(context: Context, attributeSet: AttributeSet?) {
        inflate(context, R.layout.pc_cc_item_layout, this)
        selectIcon = findViewById<ImageView>(R.id.pc_cc_item_select)!!
        title = findViewById<TextView>(R.id.pc_cc_item_title)!!
        desc = findViewById<TextView>(R.id.pc_setting_item_intro)!!
        bottomLine = findViewById<View>(R.id.pc_cc_item_line)!!
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.PCCCItemView)
        array?.apply {
            // The attribute is read as a plain float and applied as sp, so a value of 16 means
            // 16sp.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, getFloat(R.styleable.PCCCItemView_cc_item_title_size, 16f))
            desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, getFloat(R.styleable.PCCCItemView_cc_item_desc_size, 12f))
            // The default is dp_3 in pixels, and toInt truncates it, so 4.5px becomes a 4px top
            // margin.
            val gap = getDimension(R.styleable.PCCCItemView_cc_item_title_and_desc_gap,resources.getDimension(R.dimen.dp_3))
            (desc.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, gap.toInt(), 0, 0)
            (desc.layoutParams as ConstraintLayout.LayoutParams).leftToLeft = R.id.pc_cc_item_title
            // When the attribute is unset, the fallback is DisplayUtils.toPixelSize applied to
            // dp_16.
            val iconSize = getDimensionPixelSize(R.styleable.PCCCItemView_cc_item_icon_size, DisplayUtils.toPixelSize(resources.getDimension(R.dimen.dp_16),context))
            // The params are assigned back so the icon is laid out again at the new square size.
            selectIcon.layoutParams = selectIcon.layoutParams.apply {
                width = iconSize
                height = iconSize
            }

            // Applied as the icon's right margin only, truncated to whole pixels.
            val iconGap = getDimension(R.styleable.PCCCItemView_cc_item_icon_gap, resources.getDimension(R.dimen.dp_20))
            (selectIcon.layoutParams as LayoutParams).setMargins(0,0, iconGap.toInt(),0)

            // TypedArray.getString returns null for an unset attribute, which leaves the TextView
            // empty.
            title.text = getString(R.styleable.PCCCItemView_cc_item_title)
            desc.text = getString(R.styleable.PCCCItemView_cc_item_desc)

            selectState = getBoolean(R.styleable.PCCCItemView_cc_item_select, false)
            // Goes through setSelect so the icon matches the XML value from the start.
            setSelect(selectState)

            val haveLine = getBoolean(R.styleable.PCCCItemView_cc_item_have_line, true)
            if (haveLine) {
                bottomLine.visibility = View.VISIBLE
            }else {
                // INVISIBLE rather than GONE, so the row height stays the same with or without the
                // line.
                bottomLine.visibility = View.INVISIBLE
            }
            // Must come after every read, because the TypedArray cannot be used once recycled.
            recycle()
        }
    }

    fun setSelect(select : Boolean) {
        selectState = select
        if (!select) {
            selectIcon.setImageResource(R.drawable.pc_cc_not_select)
        }else {
            selectIcon.setImageResource(R.drawable.pc_cc_select)
        }
    }

    /**
     * Changes only the stored flag, so the icon shows the new state only after setSelect is
     * called.
     */
    var pIsSelect : Boolean
    get() = selectState
    set(value) {
        selectState = value
    }

}
