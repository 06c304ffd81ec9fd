/*
 * A recycler adapter for topic tag chips with two kinds of row. A real tag shows its label, is
 * styled orange or grey by isSelected, and forwards its position and item to OnTagSelectListener
 * when tapped. A fake item becomes a "more topics" entry with a right arrow; tapping it opens
 * MoreTopicListActivity and sends an analytics event. The adapter never changes isSelected itself,
 * so the listener must update the items and refresh the list for the colours to change.
 */
package cn.obvalia.talk.ui.moments.honor

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import cn.obvalia.talk.R
import cn.obvalia.talk.ui.moments.model.RecTagInfo
import com.alvevel.business.recycler.BaseRecyclerAdapter
import com.obvalia.utils.Logger2
import app.analytics.ReportUtils

/**
 * The list is cast, not copied, so the adapter and caller share one list object.
 */
class TopicTagAdapter(
    val activity: Activity,
    list: List<RecTagInfo.ItemsBean>
) : BaseRecyclerAdapter<RecTagInfo.ItemsBean>(list as MutableList<RecTagInfo.ItemsBean>) {
    override fun getItemLayout(position: Int): Int {
        return cn.obvalia.talk.R.layout.item_topic_tag
    }

    /**
     * When null, taps on real tags do nothing; the more-topics row works either way.
     */
    var listener: OnTagSelectListener? = null

    override fun bindItem(
        holder: BaseRecyclerAdapter.SimpleViewHolder?,
        data: RecTagInfo.ItemsBean?,
        position: Int
    ) {
        data?.let {
            // The item layout's root must be a TextView and holder must be non-null, or this cast
            // throws.
            val itemView = holder?.itemView as TextView
            // Both branches reset text, colour, background, drawable and click handler, because
            // one recycled view can show a real tag and later the fake row.
            if (!it.isFake) {
                itemView.text = data.labeldesc
                if (it.isSelected) {
                    itemView.setTextColor(Color.parseColor("#ff9b37"))
                    itemView.background = activity.getDrawable(cn.obvalia.talk.R.drawable.bg_topic_tag_selected)
                } else {
                    itemView.setTextColor(Color.parseColor("#666666"))
                    itemView.background = activity.getDrawable(cn.obvalia.talk.R.drawable.bg_topic_tag)
                }
                itemView.setOnClickListener {
                    Logger2.log("yyyy:data2:" + data.labeldesc + " " + data.activity)
                    listener?.onTagSelected(position, data)
                }
                // Clears the arrow a view may still carry from a previous binding as the fake row.
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                itemView.text = activity.getString(R.string.more_topic)
                itemView.setTextColor(Color.parseColor("#666666"))
                itemView.background = activity.getDrawable(cn.obvalia.talk.R.drawable.bg_topic_tag)
                // The arrow goes in the end (right) slot, after the text.
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moment_dialog_arrow_right_grey, 0)
                itemView.setOnClickListener {
                    MoreTopicListActivity.open(activity)
                    ReportUtils.reportTagged(activity, "Rec_report", "点击发布器更多话题")
                }
            }
        }
    }

    interface OnTagSelectListener {
        fun onTagSelected(position: Int, data: RecTagInfo.ItemsBean?)
    }
}
