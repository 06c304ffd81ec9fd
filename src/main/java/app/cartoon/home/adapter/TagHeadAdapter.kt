/*
 * Shows the heading for one CartoonTag as a single-item block in a vlayout DelegateAdapter. The
 * title comes from the tag, and tapping the more icon passes the tag's id and title to onClick.
 */
package app.cartoon.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res3.LayoutId
import app.res3.ViewIds
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alvevel.cartoon.base.model.CartoonTag

class TagHeadAdapter(
    private val layoutHelper: LayoutHelper,
    private val viewType: Int,
    val tag: CartoonTag,
    val onClick: (tagId: Long, title: String) -> Unit
) : DelegateAdapter.Adapter<TagHeadAdapter.TagHeadViewHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHeadViewHolder {
        return TagHeadViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutId.cartoon_home_head, parent, false)
        )
    }

    /**
     * Title and listener are set on every bind, so a recycled holder never keeps another tag's
     * values; only the more icon reacts to taps.
     */
    override fun onBindViewHolder(holder: TagHeadViewHolder, position: Int) {
        holder.titleView.text = tag.title
        holder.moreIcon.setOnClickListener {
            onClick.invoke(tag.tag_id, tag.title)
        }

    }

    /**
     * Always exactly one row, independent of any list data.
     */
    override fun getItemCount(): Int {
        return 1
    }

    class TagHeadViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val titleView: TextView = itemView.findViewById(ViewIds.tv_title)
        val moreIcon: ImageView = itemView.findViewById(ViewIds.iv_more)
    }
}
