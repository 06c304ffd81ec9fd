/*
 * Renders one recommendation block of up to three video covers for a single CartoonTag inside a
 * vlayout DelegateAdapter. The adapter reports one item, so a single holder is bound, and
 * onBindViewHolder maps the first three entries of multiMedias onto the three cover slots; any
 * further entries are not shown. Tapping a cover calls onPlay with that video's id, its slot index
 * and its route. The next button calls onRefresh with the tag id, leaving the caller to supply a
 * new list. Each filled slot also sends an exposure report, so reports repeat whenever the holder
 * is bound again.
 */
package app.cartoon.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ReportUtils
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.CornerImageView
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag
import com.obvalia.utils.DisplayUtils

/**
 * multiMedias is a var so the owner can assign a new list; nothing here calls notify, so the view
 * changes only when the owner asks for a rebind.
 */
class RecommendVideoAdapter(
    private val context: Context,
    private val layoutHelper: LayoutHelper,
    private val viewType: Int,
    val tag: CartoonTag,
    var multiMedias: List<CartoonMultimedia>,
    val onRefresh: (Long) -> Unit,
    val onPlay: (videoId: Long, index: Int, route: String) -> Unit
) : DelegateAdapter.Adapter<RecommendVideoAdapter.RecommendViewHolder>() {

    /**
     * Pixel value of 12dp, computed once from the constructor's context and used as every cover's
     * corner radius.
     */
    private val itemSpacing = DisplayUtils.dpToPx(12f, context)


    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    /**
     * Every position returns the caller's view type, so the block is told apart from other
     * adapters only by that value.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        return RecommendViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutId.cartoon_home_recommend, parent, false)
        )
    }


    /**
     * Fixed at one: the whole block is a single row whatever the list size, and still one for an
     * empty list.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        multiMedias?.let {
            // Set again on each bind; it always sends the tag id given to the constructor.
            holder.nextButton.setOnClickListener{
                onRefresh(tag.tag_id)
            }
            // Each cover is bound only when its index exists in the list. Covers past the list
            // size are reset to the default image with no click listener.
            if (it.isNotEmpty()) {
                holder.cover1.setCorners(itemSpacing, itemSpacing, itemSpacing, itemSpacing)
                AppInstance.getAppComponent().socialService.loadImage(
                    it[0].cover,
                    holder.cover1,
                    DrawableIds.cartoon_default
                )
                // The listener reads the multiMedias property when tapped rather than the list
                // captured at bind, so it uses whatever list the property holds at that moment.
                holder.cover1.setOnClickListener {
                    onPlay(multiMedias[0].multimedia_id, 0, multiMedias[0].route)
                }
                // Exposure event carrying the media id and the zero-based slot as order; it is
                // sent on every bind of this slot, not once per video.
                ReportUtils.reportWithParams(
                    holder.itemView.context,
                    "animation_page_v2",
                    "动画视频_推荐位视频封面_曝光",
                    mapOf(Pair("media_id", it[0].multimedia_id.toString()), Pair("order", "0"))
                )
            } else {
                // Needed because holders are recycled: without this reset, an earlier list's image
                // and click action would stay on the slot.
                holder.cover1.setImageResource(DrawableIds.cartoon_default)
                holder.cover1.setOnClickListener(null)
            }

            // Same steps for slot 1 when the list has two or more entries; for example, a list of
            // two fills slots 0 and 1 and resets slot 2.
            if (it.size > 1) {
                holder.cover2.setCorners(itemSpacing, itemSpacing, itemSpacing, itemSpacing)
                AppInstance.getAppComponent().socialService.loadImage(
                    it[1].cover,
                    holder.cover2,
                    DrawableIds.cartoon_default
                )
                holder.cover2.setOnClickListener {
                    onPlay(multiMedias[1].multimedia_id, 1, multiMedias[1].route)
                }
                ReportUtils.reportWithParams(
                    holder.itemView.context,
                    "animation_page_v2",
                    "动画视频_推荐位视频封面_曝光",
                    mapOf(Pair("media_id", it[1].multimedia_id.toString()), Pair("order", "1"))
                )
            } else {
                holder.cover2.setImageResource(DrawableIds.cartoon_default)
                holder.cover2.setOnClickListener(null)
            }

            if (it.size > 2) {
                holder.cover3.setCorners(itemSpacing, itemSpacing, itemSpacing, itemSpacing)
                AppInstance.getAppComponent().socialService.loadImage(
                    it[2].cover,
                    holder.cover3,
                    DrawableIds.cartoon_default
                )
                holder.cover3.setOnClickListener {
                    onPlay(multiMedias[2].multimedia_id, 2, multiMedias[2].route)
                }
                ReportUtils.reportWithParams(
                    holder.itemView.context,
                    "animation_page_v2",
                    "动画视频_推荐位视频封面_曝光",
                    mapOf(Pair("media_id", it[2].multimedia_id.toString()), Pair("order", "2"))
                )
            } else {
                holder.cover3.setImageResource(DrawableIds.cartoon_default)
                holder.cover3.setOnClickListener(null)
            }
        }

    }

    /**
     * Looks up each child view once when the holder is created; the adapter binds only the three
     * covers and the next button.
     */
    class RecommendViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val icon: ImageView = root.findViewById(ViewIds.iv_icon)

        val titleView: TextView = root.findViewById(ViewIds.tv_title)

        val cover1: CornerImageView = root.findViewById(ViewIds.iv_video_1)

        val play1: ImageView = root.findViewById(ViewIds.iv_video_1_play)

        val cover2: CornerImageView = root.findViewById(ViewIds.iv_video_2)

        val play2: ImageView = root.findViewById(ViewIds.iv_video_2_play)

        val cover3: CornerImageView = root.findViewById(ViewIds.iv_video_3)

        val play3: ImageView = root.findViewById(ViewIds.iv_video_3_play)

        val nextButton: TextView = root.findViewById(ViewIds.tv_next)

    }
}
