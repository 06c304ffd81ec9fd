/*
 * Shows a horizontal strip of topic labels through TopicLabelAdapter, with a title counting
 * selected labels against 6. setItems must be called first: it creates the adapter, spacing
 * decoration and click listener. Until then, addLabel changes only the list, because the adapter
 * is null. Clicking a fake entry opens MoreLabelActivity. Clicking a real one logs the click,
 * toggles its selection and prunes the list to selected and fake entries.
 */
package cn.obvalia.talk.ui.moments.honor

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obvalia.talk.ui.moments.model.RecTagInfo
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker
import com.alvevel.reading.R
import app.guide.join
import app.util.DeviceUtils
import org.json.JSONArray

class LabelSelectLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Filtering replaces this with new lists, and each new list is passed to the adapter through
     * setItems so positions stay aligned.
     */
    private var labelItems: MutableList<RecTagInfo.LabelItemsBean> = mutableListOf()
    private var adapter: TopicLabelAdapter? = null

    init {
        View.inflate(context, R.layout.view_label_select, this)
    }

    private fun updateTitle() {
        val count = labelItems.filter {
            it.isSelected()
        }.size
        // For example, two selected labels give "添加标签（2/6）".
        findViewById<AppCompatTextView>(R.id.tv_label_text)!!.text = "添加标签（$count/6）"
    }

    fun addLabel(itemsBean: RecTagInfo.LabelItemsBean) {
        // Unselected labels are pruned first, so the size cap below counts only selected and fake
        // entries.
        labelItems = labelItems.filter {
            it.isSelected() || it.isFake()
        }.toMutableList()
        // The cap is seven entries; with a single fake entry, that leaves room for six selected
        // labels, the title's limit.
        if (labelItems.size >= 7) {
            return
        }
        labelItems.forEach {
            // A duplicate labelid is ignored: this return exits addLabel itself, so nothing is
            // added and the title is not updated.
            if (it.labelid == itemsBean.labelid) {
                return
            }
        }
        // New labels go to the front of the strip; the title counts one only if its isSelected()
        // is true.
        this.labelItems.add(0, itemsBean)
        adapter?.setItems(labelItems)
        adapter?.notifyDataSetChanged()
        updateTitle()
    }

    fun setItems(itemsBean: List<RecTagInfo.LabelItemsBean>) {
        this.labelItems = itemsBean.toMutableList()
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The view's context must be an Activity, or this cast throws.
        adapter = TopicLabelAdapter(context as Activity, this.labelItems)
        findViewById<RecyclerView>(R.id.rv_label_list).apply {
            this!!.layoutManager = layoutManager
            adapter = this@LabelSelectLayout.adapter
        }
        findViewById<RecyclerView>(R.id.rv_label_list)!!.addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            private val innerSpacing = DeviceUtils.dpToPx(8f, context)
            private val edgeSpacing = DeviceUtils.dpToPx(20f, context)

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // With three items, item 0 gets a 20dp left offset, items 1 and 2 get 8dp, and
                // item 2 also gets 20dp on the right; a single item gets 20dp on both sides.
                val position = layoutManager.getPosition(view)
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
        adapter?.setOnLabelClickListener {

            // The click position indexes labelItems, which setItems keeps in step with the
            // adapter's list.
            if (labelItems[it].isFake()) {
                PodcastTracker.logClick(
                    "2_Square_post_send_v2_page",
                    "2_Label_area",
                    "2_More_keyword_ele"
                )
                MoreLabelActivity.start(context as Activity)
            } else {
                // Deselecting logs the removed keyword and every selected label, including the one
                // being removed, because the toggle happens later.
                if (labelItems[it].isSelected()) {
                    val extra = ArrayMap<String, String>()
                    val array = JSONArray()
                    extra["del_keyword"] = labelItems[it].label
                    labelItems.filter {
                        it.isSelected()
                    }.forEach {
                        array.put(it.label)
                    }
                    extra["keywords"] = array.join()
                    PodcastTracker.logClick(
                        "2_Square_post_send_v2_page",
                        "2_Label_area",
                        "2_Keywords_list_ele",
                        extra
                    )
                } else {
                    val extra = ArrayMap<String, String>()
                    // The recorded order is the clicked position as text, e.g. "3".
                    extra["order"] = it.toString()
                    extra["keyword"] = labelItems[it].label
                    PodcastTracker.logClick(
                        "2_Square_post_send_v2_page",
                        "2_Label_area",
                        "2_Add_rec_keyword_ele",
                        extra
                    )
                }
                labelItems[it].isSelected = !labelItems[it].isSelected()
                // Example: for [A selected, B unselected, fake], clicking B keeps all three;
                // clicking A then leaves [B, fake].
                labelItems = labelItems.filter {
                    it.isSelected() || it.isFake()
                }.toMutableList()
                adapter?.setItems(labelItems)
            }
            // The title is refreshed after fake clicks too, though the count is unchanged.
            updateTitle()
        }
    }

    fun getSelectData() : List<RecTagInfo.LabelItemsBean> {
        // The result is a separate list of selected entries only, so later edits to the strip do
        // not change it.
        return labelItems.filter { it.isSelected() }.toMutableList()
    }
}
