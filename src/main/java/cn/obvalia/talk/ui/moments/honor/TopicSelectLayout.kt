/*
 * Shows a horizontal, single-choice list of recommended topic tags, with a title row that reflects
 * the current pick. setItems marks the item matching selectedId, appends a fake trailing item, and
 * installs a TopicTagAdapter and a spacing decoration. It then reports an approximate on-screen
 * Rect through onPositionUpdateListener. A tap toggles selection, updates the title and topicName,
 * logs a click event and passes the item's activity to onSelectedItemListener; select does the
 * same in code by activity id. selectedId must be set before setItems for the initial mark to
 * apply.
 */
package cn.obvalia.talk.ui.moments.honor

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker
import cn.obvalia.talk.ui.moments.model.RecTagInfo
import com.alvevel.reading.R
import com.obvalia.utils.Logger2
import com.obvalia.utils.ext.getString as getString2
import kotlinx.android.synthetic.main.topic_selecte_list_layout.view.*

class TopicSelectLayout : ConstraintLayout {

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context, attrs, defStyleAttr
  ) {
    View.inflate(context, R.layout.topic_selecte_list_layout, this)
  }

  constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
  constructor(context: Context) : this(context, null)

  // Receives an activity id after every select call and every handled tap, deselection included.
  var onSelectedItemListener: OnSelectedItemListener? = null
  var onPositionUpdateListener: OnPositionUpdateListener? = null

  // Holds the same list object passed to setItems, so it also contains the appended fake item.
  private var items: List<RecTagInfo.ItemsBean> = ArrayList()
  private var adapter: TopicTagAdapter? = null

  /**
   * 选中的 标签 id
   * */
  var selectedId = 0
  // Label text of the tapped selection, or empty after a deselect; select leaves it unchanged.
  var topicName = ""

  private fun highlightTitle() {
    tvTagText.setTextColor(Color.parseColor("#FF9B37"))
    ivTag.setImageResource(R.drawable.topic_with_tag_selected)
  }

  private fun resetTitle() {
    tvTagText.setTextColor(Color.parseColor("#333333"))
    ivTag.setImageResource(R.drawable.topic_with_tag)
    tvTagText.text = getString2(R.string.select_tag)
  }

  // Marks each item whose activity equals activityId and unmarks the rest. A null text leaves the
  // title as it is, and the listener fires even when nothing matched.
  fun select(activityId: Int, text: String?) {
    for (tag in items) {
      tag.isSelected = tag.activity == activityId
    }
    text?.let {
      tvTagText.text = text
      highlightTitle()
    }
    adapter?.notifyDataSetChanged()
    onSelectedItemListener?.onItemSelected(activityId)
  }

  // Each item's selection is recomputed from selectedId; if several items match, the title shows
  // the last match's labeldesc.
  fun setItems(itemsBeans: List<RecTagInfo.ItemsBean>) {
    this.items = itemsBeans
    for (tag in itemsBeans) {
      tag.isSelected = tag.activity == selectedId
      if (tag.isSelected) {
        tvTagText.text = tag.labeldesc
        highlightTitle()
      }
    }
    // placeholder item appended at the end of the list
    (itemsBeans as? ArrayList<RecTagInfo.ItemsBean>)?.add(RecTagInfo.ItemsBean().apply { isFake = true })
    val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    val adapter = TopicTagAdapter(context as Activity, itemsBeans)
    adapter.listener = object : TopicTagAdapter.OnTagSelectListener {
      override fun onTagSelected(position: Int, item: RecTagInfo.ItemsBean?) {
        // The bounds check uses items.size, which counts the fake item, so taps on it also pass.
        // Status is 0 when the tap clears a selection and 1 when it sets one.
        item?.let { itemBean ->
          if (position >= 0 && position < items.size) {
            val argsMap = ArrayMap<String, String>()
            argsMap["order"] = "$position"
            argsMap["topic"] = itemBean.labeldesc
            if (itemBean.isSelected) {
              argsMap["status"] = "0"
            } else {
              argsMap["status"] = "1"
            }
            PodcastTracker.logClick(
              "2_Square_post_send_v2_page", "2_Label_area", "2_Add_rec_topic_ele", argsMap
            )
            when {
              itemBean.isSelected -> {
                itemBean.isSelected = !itemBean.isSelected
                resetTitle()
                topicName = ""
              }
              else -> {
                // Single choice: only the tapped index stays selected; e.g. tapping index 2 clears
                // a selection at index 0.
                items.forEachIndexed { index, tag ->
                  tag.isSelected = position == index
                }
                tvTagText.text = itemBean.labeldesc
                highlightTitle()
                topicName = itemBean.labeldesc
              }
            }
          }
          // The refresh and the listener run even when the position fails the bounds check.
          this@TopicSelectLayout.adapter?.notifyDataSetChanged()
          onSelectedItemListener?.onItemSelected(itemBean.activity)
        }
      }
    }

    // With three items, the left offsets are 20dp, 8dp and 8dp, and the last item also gets 20dp
    // on its right, giving even padding at both ends.
    val mItemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
      private val ITEM_GAP = DeviceUtils.dpToPx(8f, context)
      private val EDGE_GAP = DeviceUtils.dpToPx(20f, context)
      override fun getItemOffsets(
        outRect: Rect, itemView: View,
        parent: RecyclerView, state: RecyclerView.State
      ) {
        super.getItemOffsets(outRect, itemView, parent, state)
        // adapter here is the local TopicTagAdapter built in setItems, not the field.
        val itemCount = adapter.itemCount
        val itemPosition: Int = linearLayoutManager.getPosition(itemView)
        outRect.left = if (itemPosition == 0) EDGE_GAP else ITEM_GAP

        if (itemPosition == itemCount - 1) {
          outRect.right = EDGE_GAP
        }
      }
    }

    rvTopicSelectList.apply {
      layoutManager = linearLayoutManager
      this.adapter = adapter
      addItemDecoration(mItemDecoration)
    }

    // Stored so the tag callback and select can refresh the list.
    this.adapter = adapter

    // Reads the list's current screen position. The Rect spans 20dp to 100dp horizontally and 26dp
    // down from the list's top.
    val loc = IntArray(2)
    rvTopicSelectList.getLocationOnScreen(loc)
    Logger2.log("yyyy:loc:${loc[0]},${loc[1]}")
    val rect = Rect(
      DeviceUtils.dpToPx(20f, context), loc[1],
      DeviceUtils.dpToPx(100f, context), loc[1] + DeviceUtils.dpToPx(26f, context)
    )
    onPositionUpdateListener?.onPositionUpdate(rect)
  }

  interface OnSelectedItemListener {
    fun onItemSelected(activityId: Int)
  }

  interface OnPositionUpdateListener {
    fun onPositionUpdate(rect: Rect)
  }
}
