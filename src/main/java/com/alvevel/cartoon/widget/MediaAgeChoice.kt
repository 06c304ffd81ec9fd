/*
 * Shows a panel of four age-group cards and reports the pick. Inflation gives each card a type
 * from 1 to 4, a color, a title from ages and four explain lines. Tapping a card other than the
 * current selection hides the panel, checks that card through selectAge and calls
 * onItemClickListener. The cancel button, or a tap outside the panel, hides it and calls
 * onCancelListener.
 */
package com.alvevel.cartoon.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res3.LayoutId
import app.res3.ViewIds

class MediaAgeChoice(context: Context, attr: AttributeSet?, defStyle: Int) :
    ConstraintLayout(context, attr, defStyle) {

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    private val items = ArrayList<MediaAgeChoiceItem>()
    /**
     * Holds the selected card type; 0 matches no card, so before selectAge is called any card tap
     * is accepted.
     */
    private var selected = 0
    /**
     * Index 0 is an empty placeholder so a card type indexes its title directly, e.g. type 3 reads
     * ages[3].
     */
    private val ages = arrayOf(
        "",
        "婴幼放松",
        "启蒙认知",
        "成长提升",
        "趣味拓展"
    )

    private lateinit var cancel: ImageView

    var onItemClickListener : (itemType: Int) -> Unit = {}

    var onCancelListener : () -> Unit = {}

    init {
        // With this view as parent, inflate attaches the layout and returns this view, so hiding
        // root hides the whole panel.
        val root: View? = View.inflate(context, LayoutId.media_age_choice, this)
        if (root != null) {
            // Swallow touches on the panel so they don't reach the dismissing outer area
            root.findViewById<View>(ViewIds.layout_root).setOnTouchListener { _, _ -> true }
            cancel = root.findViewById(ViewIds.iv_age_choice_cancel)
            items.add(root.findViewById(ViewIds.iv_age_choice_item_1))
            items.add(root.findViewById(ViewIds.iv_age_choice_item_2))
            items.add(root.findViewById(ViewIds.iv_age_choice_item_3))
            items.add(root.findViewById(ViewIds.iv_age_choice_item_4))
            cancel.setOnClickListener {
                root.visibility = View.GONE
                onCancelListener()
            }
            items.forEachIndexed { index, item ->
                val title: String
                val explain: List<String>
                val bg: Int
                val type: Int
                // Cards are set up in list order, so the card at index i gets type i + 1 and the
                // fourth card takes the else branch.
                when(index) {
                    0 -> {
                        type = 1
                        bg = Color.parseColor("#7CCD0D")
                        title = ages[1]
                        explain = listOf("轻快节奏", "随韵律摇摆身体", "适用于哄睡叫早", "大脑神经元刺激")
                    }
                    1-> {
                        type = 2
                        bg = Color.parseColor("#0EB5FF")
                        title = ages[2]
                        explain = listOf("中文韵律儿歌", "睡前小故事合集", "熏陶耳朵", "中文语言启蒙")
                    }
                    2-> {
                        type = 3
                        bg = Color.parseColor("#FFB503")
                        title = ages[3]
                        explain = listOf("英文儿歌启蒙", "故事集合丰富认知", "古诗词拓展", "名著励志成长")
                    }
                    else-> {
                        type = 4
                        bg = Color.parseColor("#FF7C20")
                        title = ages[4]
                        explain = listOf("课程免费学", "名师讲难题", "课外扩充知识", "故事提升表达力")
                    }
                }
                item.setType(type)
                item.setBgColor(bg)
                item.setTitle(title)
                item.setExplains(explain)
                item.onSelectListener = {itemType ->
                    if (itemType != selected) {
                        root.visibility = View.GONE
                        selectAge(itemType)
                        onItemClickListener(itemType)
                    }
                }
            }
        }
    }

    /**
     * Type 0 unchecks every card and returns an empty string; any value outside 0 to 4 throws from
     * the ages lookup.
     */
    fun selectAge(selectType: Int) : String {
        selected = selectType
        items.forEach {
            it.setSelected(selectType)
        }
        return ages[selectType]
    }

    /**
     * Only touches outside layout_root arrive here, since it consumes its own; returning true
     * swallows them all, and the panel closes on ACTION_UP.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.actionMasked == MotionEvent.ACTION_UP) {
            visibility = View.GONE
            onCancelListener()
        }
        return true
    }
}
