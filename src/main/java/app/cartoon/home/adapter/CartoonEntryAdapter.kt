/*
 * Shows a fixed list of home info items as entry tiles in one vlayout section, with the section
 * layout supplied by the injected LayoutHelper. Each bind loads the tag cover and title into the
 * row, routes clicks to onPlay with the tag id, title, route and position, and sends an analytics
 * event. Every row reports the same view type.
 */
package app.cartoon.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ReportUtils
import app.res3.LayoutId
import app.res3.ViewIds
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alvevel.business.app.AppInstance
import com.alvevel.cartoon.video.model.HomeInfoItem

class CartoonEntryAdapter(
    private val layoutHelper: LayoutHelper,
    private val itemViewType: Int,
    private val infoItems: List<HomeInfoItem>,
    val onPlay: (Long, String, String, Int) -> Unit
) :
    DelegateAdapter.Adapter<CartoonEntryAdapter.EntryHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        // The position indexes straight into the constructor list, so it stays valid only because
        // getItemCount returns that same list's size.
        val item = infoItems[position]
        AppInstance.getAppComponent().socialService.loadImage(item.tag.cover, holder.icon)
        holder.title.text = item.tag.title
        // A recycled holder gets a new listener on each bind, replacing the old one, so a click
        // always uses the item and position of its latest bind.
        holder.itemView.setOnClickListener {
            onPlay(item.tag.tag_id, item.tag.title, item.multimedia.route, position)
        }
        // This runs on every bind, so a row scrolled back into view is reported again; the order
        // value is the zero-based adapter position.
        ReportUtils.reportWithParams(
            holder.itemView.context,
            "animation_page_v2",
            "动画视频_金刚位_曝光",
            mapOf("tag_id" to item.tag.tag_id.toString(), "order" to position.toString())
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): EntryHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutId.cartoon_home_entry, parent, false)
        return EntryHolder(view)
    }

    override fun getItemCount(): Int {
        return infoItems.size
    }

    /**
     * Every position returns the constructor's type, so this section needs only the one holder
     * kind made in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    class EntryHolder(root: View) : RecyclerView.ViewHolder(root) {
        val icon: ImageView = root.findViewById(ViewIds.iv_icon)
        val title: TextView = root.findViewById(ViewIds.tv_title)
    }
}
