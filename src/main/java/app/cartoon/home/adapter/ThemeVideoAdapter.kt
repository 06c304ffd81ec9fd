/*
 * Lays out the videos of one tag as a grid of cards under a vlayout GridLayoutHelper, each card
 * showing a rounded cover and a title. getItemCount pads the count up to whole rows, and
 * onBindViewHolder hides the padding cells, so the last row keeps the grid's column widths.
 * Tapping a card calls onPlay with the tag id, video id and route. Every bind of a visible card
 * calls onShow, so it can fire again for the same video after scrolling.
 */
package app.cartoon.home.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.CornerImageView
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.video.widgets.RoundCornerDrawable
import com.obvalia.utils.DisplayUtils

class ThemeVideoAdapter(
    private val context: Context,
    private val layoutHelper: GridLayoutHelper,
    private val viewType: Int,
    val tagId: Long,
    val items: List<CartoonMultimedia>,
    val onPlay: (tagId: Long, videoId: Long, route: String) -> Unit,
    private val onShow: (tagId: Long, videoId: Long) -> Unit
) : DelegateAdapter.Adapter<ThemeVideoAdapter.ThemeViewHolder>() {

    /**
     * Raw pixel values, not dp, since setPadding takes pixels; the same four values are also
     * passed to RoundCornerDrawable.
     */
    private val paddingLeft = 10
    private val paddingTop = 8
    private val paddingRight = 10
    private val paddingBottom = 10
    /**
     * 15dp in pixels, used for the cover corners and, as a float, for the background drawable.
     */
    private val cornerRadius = DisplayUtils.dpToPx(15f, context)
    /**
     * Built once per adapter and set on every card this adapter creates, so all cards share one
     * drawable instance.
     */
    private val background = RoundCornerDrawable(
        context.getDrawable(DrawableIds.cartoon_shadow),
        cornerRadius + 5f,
        Color.parseColor("#ffffff"),
        paddingLeft,
        paddingTop,
        paddingRight,
        paddingBottom,
        cornerRadius.toFloat()
    )


    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        val holder = ThemeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutId.cartoon_home_theme, parent, false)
        )
        // Done at creation rather than at bind because padding and background are the same for
        // every position.
        holder.itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        ViewCompat.setBackground(holder.itemView, background)
        return holder
    }


    // Rounded up to whole rows; the surplus cells are hidden in onBindViewHolder
    override fun getItemCount(): Int {
        // With a span count of 3 and 7 items, ceil(7 / 3) is 3 rows, giving 9 positions; positions
        // 7 and 8 are the hidden cells. An empty list gives 0.
        return Math.ceil(
            items.size.toDouble() / layoutHelper.getSpanCount().toDouble()
        ).toInt() * layoutHelper.getSpanCount()
    }

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        // Padding cells beyond the list are GONE; the other branch must set VISIBLE again because
        // a recycled holder may have been hidden before.
        if (position >= items.size) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
            val video = items[position]
            holder.cover.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius)

            AppInstance.getAppComponent().socialService.loadImage(
                items[position].cover,
                holder.cover,
                DrawableIds.cartoon_default
            )
            holder.titleView.text = video.title
            // The listener captures this video, so a tap plays the item that was bound, even if
            // the holder is later reused.
            holder.itemView.setOnClickListener {
                onPlay.invoke(tagId, video.multimedia_id, video.route)
            }
            // Called on every bind of a visible card, not once per video.
            onShow.invoke(tagId, video.multimedia_id)
        }
    }


    /**
     * Views are looked up once per holder; coverView is not bound by this adapter.
     */
    class ThemeViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val cover: CornerImageView = itemView.findViewById(ViewIds.iv_icon)
        val coverView: ImageView = itemView.findViewById(ViewIds.iv_play)
        val titleView: TextView = itemView.findViewById(ViewIds.tv_title)
    }
}
