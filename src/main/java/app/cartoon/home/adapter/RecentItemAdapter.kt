/*
 * Feeds the horizontal list of recent items through a plain RecyclerView adapter, with the list
 * and card width pushed in from outside by setItems and setItemWidth. The width is applied only
 * when a view is created, so it must be set before holders exist; recycled holders keep the width
 * they were built with. Each bind rounds the cover corners, loads the cover with a default
 * drawable, sends tag id, multimedia id and route to onPlay on click, and reports an analytics
 * event.
 */
package app.cartoon.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ReportUtils
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.CornerImageView
import com.alvevel.cartoon.video.model.HomeInfoItem
import com.obvalia.utils.DisplayUtils

class RecentItemAdapter(val onPlay: (Long, Long, String) -> Unit) :
    RecyclerView.Adapter<RecentItemAdapter.RecentItemHolder>() {

    /**
     * The list is null until setItems is called; getItemCount then returns 0, so the non-null
     * assertion in onBindViewHolder is never reached on null.
     */
    private var items: List<HomeInfoItem>? = null
    /**
     * This field is read only in onCreateViewHolder. The section adapter leaves it at 0 only when
     * its list is empty, so no zero-width card is then created.
     */
    private var itemWidth = 0
    /**
     * This value is 12dp converted to pixels on each view creation and used as the radius for all
     * four cover corners.
     */
    private var itemSpacing = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentItemHolder {
        itemSpacing = DisplayUtils.dpToPx(12f, parent.context)
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutId.cartoon_home_recent_item, parent, false)
        view.layoutParams.width = itemWidth
        return RecentItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecentItemHolder, position: Int) {
        val item = items!![position]
        holder.icon.setCorners(itemSpacing, itemSpacing, itemSpacing, itemSpacing)
        AppInstance.getAppComponent().socialService.loadImage(
            item.multimedia.cover,
            holder.icon,
            DrawableIds.cartoon_default
        )
        holder.title.text = item.multimedia.title
        holder.itemView.setOnClickListener {
            onPlay(
                item.tag.tag_id,
                item.multimedia.multimedia_id,
                item.multimedia.route
            )
        }
        ReportUtils.reportWithParams(
            holder.itemView.context,
            "animation_page_v2",
            "动画视频_最近播放视频封面_曝光",
            mapOf(
                "tag_id" to item.tag.tag_id.toString(),
                "media_id" to item.multimedia.multimedia_id.toString()
            )
        )
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    fun setItems(items: List<HomeInfoItem>?) {
        this.items = items
        // This is a full refresh with no diffing; the section adapter calls it on each of its
        // binds.
        notifyDataSetChanged()
    }

    fun setItemWidth(itemWidth: Int) {
        this.itemWidth = itemWidth
    }

    class RecentItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: CornerImageView = itemView.findViewById(ViewIds.iv_icon)
        val title: TextView = itemView.findViewById(ViewIds.tv_title)
    }
}
