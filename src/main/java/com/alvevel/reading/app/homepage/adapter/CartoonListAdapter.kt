/*
 * Shows a fixed list of HPCartoonBean entries as cartoon cards, each card and its cover sized to a
 * third of the landscape side minus 100 dp. onCreateViewHolder inflates item_cartoon_list.
 * onBindViewHolder sets the widths, cover image, title and rounded corners. A click reports the
 * tap to HomepageTracker with a 1-based position, then opens the item's route through Router.
 */
package com.alvevel.reading.app.homepage.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import app.core.AppGlobals
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.v4.beans.HPCartoonBean
import app.router2.Router

/**
 *  动漫列表adapter
 */
class CartoonListAdapter(
    context: Context, val cartoons: List<HPCartoonBean>,
) : RecyclerView.Adapter<CartoonListAdapter.CartoonViewHolder>() {

    /**
     * For example, a landscape side of 2000 minus a dpToPx(100f) of 200 gives 1800, so each card
     * is 600 wide.
     */
    private var itemWidth = DeviceUtils.getLandscapeSide(context) - DeviceUtils.dpToPx(100f, context)

    override fun onBindViewHolder(holder: CartoonViewHolder, position: Int) {
        holder.coverImage.layoutParams.width = (itemWidth / 3f).toInt()
        // The container gets the same truncated third as the cover, 600 in the example above.
        holder.parentLayout.layoutParams.width = (itemWidth / 3f).toInt()
        AppGlobals.getLogger().loadImage(cartoons[position].cover, holder.coverImage)

        holder.itemView.setOnClickListener {
            filterShowGuestDia {
                // The item is looked up when the click fires, using the position captured at bind
                // time; its tagCover is passed to trackCartoonClick unchanged.
                val listItem = cartoons[position]
                HomepageTracker.trackCartoonClick(
                    listItem.route,
                    3,//动画应该是3
                    listItem.cartoonId,
                    listItem.tagCover,
                    false,
                    position = position + 1
                )
                // The item view's context must be an Activity, or this cast throws
                // ClassCastException.
                Router.getInstance().open(holder.itemView.context as Activity, cartoons[position].route)
            }
        }
        holder.titleText.text = cartoons[position].title
        holder.coverImage.setCorners(
            DeviceUtils.dpToPx(20f, holder.coverImage.context),
            DeviceUtils.dpToPx(20f, holder.coverImage.context),
            DeviceUtils.dpToPx(20f, holder.coverImage.context),
            DeviceUtils.dpToPx(20f, holder.coverImage.context)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartoonViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_cartoon_list, parent, false)
        return CartoonViewHolder(itemView)
    }

    override fun getItemCount(): Int = cartoons.size

    inner class CartoonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: CornerImageView = view.findViewById(R.id.iv_animation_video_right)

        /**
         * Property initializers and this init block run in declaration order, so coverImage is
         * assigned before it and titleText and parentLayout after it.
         */
        init {
            // the play icon is looked up but not kept
            val playIcon: ImageView = view.findViewById(R.id.iv_animation_video_right_play)
        }

        val titleText: TextView = view.findViewById(R.id.tv_animation_video_right_title)
        val parentLayout: ConstraintLayout = view.findViewById(R.id.cl_parent)
    }
}
