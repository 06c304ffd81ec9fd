/*
 * Binds topic labels into TextView chips, styles each chip by its state and reports taps by
 * adapter position. Selected labels get an orange edge with a close icon, fake ones get a grey
 * edge with a more icon, and all others get a plain grey chip. The tap callback is supplied
 * through setOnLabelClickListener.
 */
package cn.obvalia.talk.ui.moments.honor

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.TextView
import cn.obvalia.talk.ui.moments.model.RecTagInfo
import com.alvevel.business.recycler.BaseRecyclerAdapter
import com.rendavel.tvcast.R

class TopicLabelAdapter(
  private val activity: Activity,
  data: List<RecTagInfo.LabelItemsBean>
) : BaseRecyclerAdapter<RecTagInfo.LabelItemsBean>(data) {

  /**
   * Icons and colours are loaded once and shared by all bound rows; setCompoundDrawables draws
   * with the drawable's bounds, so bounds are set before each use.
   */
  private val closeIcon: Drawable = activity.resources.getDrawable(R.drawable.icon_label_close)
  private val moreIcon: Drawable = activity.resources.getDrawable(R.drawable.icon_topic_more)
  private val selectedColor = activity.resources.getColor(R.color.c_ff9900)
  private val normalColor = activity.resources.getColor(R.color.bg_66)
  private var onLabelClickListener: ((Int) -> Unit)? = null

  override fun getItemLayout(position: Int): Int {
    return R.layout.item_topic_label
  }

  override fun bindItem(holder: SimpleViewHolder?, item: RecTagInfo.LabelItemsBean?, position: Int) {
    // The item layout's root view must be a TextView, or this cast throws.
    val tagText = holder?.itemView as TextView
    item?.let {
      tagText.text = it.label
      // Selected is checked before fake, so an item that is both is styled as selected.
      when {
        it.isSelected -> {
          closeIcon.setBounds(0, 0, closeIcon.minimumWidth, closeIcon.minimumHeight)
          tagText.setCompoundDrawables(null, null, closeIcon, null)
          tagText.compoundDrawablePadding = 3
          tagText.setTextColor(selectedColor)
          tagText.background = activity.getDrawable(R.drawable.circle_tag_orange_edge)
        }
        it.isFake -> {
          moreIcon.setBounds(0, 0, moreIcon.minimumWidth, moreIcon.minimumHeight)
          tagText.setCompoundDrawables(null, null, moreIcon, null)
          tagText.compoundDrawablePadding = 3
          tagText.setTextColor(normalColor)
          tagText.background = activity.getDrawable(R.drawable.circle_tag_grey_edge)
        }
        else -> {
          // Clears the icon and padding because a recycled view may still carry a previous row's
          // styling.
          tagText.setCompoundDrawables(null, null, null, null)
          tagText.compoundDrawablePadding = 0
          tagText.setTextColor(normalColor)
          tagText.background = activity.getDrawable(R.drawable.circle_tag_grey_edge)
        }
      }
    }
    // The click handler is rebound on every bind with that row's position; while no listener is
    // set, taps do nothing.
    tagText.setOnClickListener {
      onLabelClickListener?.invoke(position)
    }
  }

  fun setOnLabelClickListener(listener: (Int) -> Unit) {
    onLabelClickListener = listener
  }
}
