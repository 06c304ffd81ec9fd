/*
 * A white card that lists topics in a horizontal RecyclerView. Each bindTopics call installs a new
 * layout manager and a new adapter over a copy of the given list. It adds the spacing decoration
 * only while the list has none, so rebinding does not stack offsets. The decoration reads the
 * adapter field at layout time, so its last-item check follows the most recent bind.
 */
package cn.obvalia.talk.square.card

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import app.util.DeviceUtils
import cn.obvalia.talk.square.card.element.TopicCardItem
import cn.obvalia.talk.square.report.SquareFeedPresenter
import cn.obvalia.talk.ui.moments.model.square.Topic

class CardTopicItem : ConstraintLayout, SquareFeedPresenter.Typed {
    private var adapter: TopicCardItem? = null
    var feedType: Long = 0

    override val type: Long
        get() = feedType

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        val topics = arrayListOf<Topic?>()
        View.inflate(context, LayoutRes2.growup_card_topic_item, this)
        setBackgroundColor(Color.parseColor("#ffffff"))
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)



    fun bindTopics(itemsBean: List<Topic>) {
        // toMutableList makes a new list, so later changes to the caller's list do not reach the
        // adapter.
        val topicss=itemsBean.toMutableList()
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
        adapter = TopicCardItem(topicss)
        findViewById<RecyclerView>(ViewIds.rv_topic_list).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rv_topic_list).adapter = adapter
        if (findViewById<RecyclerView>(ViewIds.rv_topic_list).itemDecorationCount == 0) {
            findViewById<RecyclerView>(ViewIds.rv_topic_list)?.addItemDecoration(object: RecyclerView.ItemDecoration(){

                // Converted once, when the decoration is created, and reused for every item.
                val edgeSpacing = DeviceUtils.dpToPx(16f, context)
                val innerSpacing = DeviceUtils.dpToPx(12f, context)
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // The base call zeroes outRect, so every side not set below stays 0.
                    super.getItemOffsets(outRect, view, parent, state)
                    var position = layoutManager.getPosition(view)
                    // With three topics, item 0 gets 16dp on the left, items 1 and 2 get 12dp, and
                    // item 2 also gets 16dp on the right. A single topic gets 16dp on both sides.
                    if (position == 0) {
                        outRect.left = edgeSpacing
                    } else {
                        outRect.left = innerSpacing
                    }
                    if (position == adapter!!.itemCount - 1) {
                        outRect.right = edgeSpacing
                    }
                }
            })
        }
    }
}
