/*
 * Renders one age card. It inflates its layout with 8 dp of padding and keeps the title, age,
 * check icon and four explain text views, plus a type that identifies the card. A click reports
 * that type through onSelectListener. setSelected shows the selected or normal check icon,
 * depending on whether the given type equals the card's own.
 */
package com.alvevel.cartoon.widget

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvalia.utils.DisplayUtils
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds

class MediaAgeChoiceItem(context: Context, attr: AttributeSet?, defStyle: Int) :
    ConstraintLayout(context, attr, defStyle) {

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    private lateinit var titleView : TextView
    private lateinit var ageView : TextView
    private lateinit var checkView : ImageView
    private val explainViews = mutableListOf<TextView>()
    /**
     * Stays 0 until setType is called, so a click before then reports 0.
     */
    private var type = 0
    var onSelectListener: (itemType: Int) -> Unit = {}
    init {
        val root: View? = View.inflate(context, LayoutId.media_age_choice_item, this)
        if (root != null) {
            val padding = DisplayUtils.dpToPx(8f, root.context)
            root.setPadding(padding, padding, padding, padding)
            titleView = root.findViewById(ViewIds.tv_title)
            ageView = root.findViewById(ViewIds.tv_age)
            checkView = root.findViewById(ViewIds.iv_check)
            explainViews.add(root.findViewById(ViewIds.tv_explain_1))
            explainViews.add(root.findViewById(ViewIds.tv_explain_2))
            explainViews.add(root.findViewById(ViewIds.tv_explain_3))
            explainViews.add(root.findViewById(ViewIds.tv_explain_4))
            root.setOnClickListener {
                // Reads type at click time, so a later setType changes what is reported.
                onSelectListener(type)
            }
        }
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setAge(age: String) {
        ageView.text = age
    }

    fun setBgColor(color: Int) {
        val drawable = ShapeDrawable()
        val round = DisplayUtils.dpToPx(12f, context).toFloat()
        // Eight radii give an x and y radius for each of the four corners, all 12 dp; the null
        // inset leaves the shape filled rather than a ring.
        drawable.shape = RoundRectShape(floatArrayOf(round, round, round, round, round, round, round, round), null, null)
        drawable.paint.color = color
        // Each call builds a new drawable that replaces the whole background.
        background = drawable
    }

    fun setExplains(explain: List<String>) {
        explain.forEachIndexed { index, s ->
            if (index < 4) {
                explainViews[index].text = s
            }
        }
    }

    fun setSelected(itemType: Int) {
        if (type == itemType) {
            checkView.setImageResource(DrawableIds.media_age_choice_item_selected)
        } else {
            checkView.setImageResource(DrawableIds.media_age_choice_item_normal)
        }
    }

    fun setTitle(text: String) {
        titleView.text = text
    }


}
