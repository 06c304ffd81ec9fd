/*
 * Shows a list of cartoon media items as cover and title cards and reports clicks and impressions
 * for analytics. The owner calls setItemWidth before views are created and setItems to fill the
 * list, which rebinds every row. Each bind loads the cover, wires the click to the onItemClick
 * callback, and sends an impression event. A tag_id of 0 sends the playlist event names, and any
 * other tag_id sends the album-list names.
 */
package app.cartoon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ReportUtils
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.CornerImageView
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils

/**
 * 专辑或我的播放清单adapter
 */
class AlbumAdapter(val tag: CartoonTag,
                   var onItemClick: (CartoonMultimedia) -> Unit) :
        RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {

    /**
     * Private copy of the list, so changes to the caller's list after setItems do not reach the
     * adapter.
     */
    private var items: MutableList<CartoonMultimedia> = arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val item = items[position]

        // coverRadius is set in onCreateViewHolder, which always runs before the first bind, so
        // the corners here use the 12dp value and not 0.
        holder.coverView.setCorners(coverRadius, coverRadius, coverRadius, coverRadius)
        AppInstance.getAppComponent().socialService.loadImage(item.cover, holder.coverView, DrawableIds.cartoon_default)
        holder.titleView.text = item.title

        // The callback runs before the report, so the report is still sent if the callback changes
        // the screen.
        holder.itemView.setOnClickListener {
            onItemClick(item)
            // A tag_id of 0 selects the playlist click event, and any other id selects the
            // album-list event; both carry the same tag_id and media_id fields.
            if (tag.tag_id == 0L) {
                val extMap = hashMapOf<String, String>()
                extMap["tag_id"] = tag.tag_id.toString()
                extMap["media_id"] = item.multimedia_id.toString()
                ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_page_v2", "儿歌故事_我的播放清单单曲封面_点击", extMap)
            } else {
                val extMap = hashMapOf<String, String>()
                extMap["tag_id"] = tag.tag_id.toString()
                extMap["media_id"] = item.multimedia_id.toString()
                ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_page_v2", "儿歌故事_专辑列表单曲封面_点击", extMap)
            }
        }

        // The impression is sent on every bind, so a row that scrolls back into view is reported
        // again.
        if (tag.tag_id == 0L) {
            val extMap = hashMapOf<String, String>()
            extMap["tag_id"] = tag.tag_id.toString()
            extMap["media_id"] = item.multimedia_id.toString()
            ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_page_v2", "儿歌故事_我的播放清单单曲封面_曝光", extMap)
        } else {
            val extMap = hashMapOf<String, String>()
            extMap["tag_id"] = tag.tag_id.toString()
            extMap["media_id"] = item.multimedia_id.toString()
            ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_page_v2", "儿歌故事_专辑列表单曲封面_曝光", extMap)
        }
    }

    private var coverRadius: Int = 0
    private var itemWidth: Int = 0
    /**
     * itemWidth is read when the view is inflated, so views created before setItemWidth keep the
     * old width, which starts at 0.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        coverRadius = DisplayUtils.dpToPx(12f, parent.context)
        return AlbumViewHolder(LayoutInflater.from(parent.context)
                .inflate(LayoutId.cartoon_song_home_album_item, parent, false)
                .apply {
                    layoutParams.width = itemWidth
                })
    }

    /**
     * A null list clears the adapter.
     */
    fun setItems(items: List<CartoonMultimedia>?) {
        this.items = arrayListOf()
        if (items != null) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    fun setItemWidth(width: Int) {
        this.itemWidth = width
    }

    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val coverView = itemView.findViewById<CornerImageView>(ViewIds.iv_icon)
        val titleView = itemView.findViewById<TextView>(ViewIds.tv_title)
    }

}
