/*
 * Shows a fixed list of HPDalteNixBean entries as album cards in a RecyclerView, sizing each cover
 * to a third of a width computed once from the device's landscape side. onCreateViewHolder
 * inflates item_album_book_list, and the holder caches its five views. onBindViewHolder fills
 * those views with the level badge, level text, cover, optional flag and title, and installs a
 * click handler. A click reports the 1-based position to HomepageTracker, choosing the English or
 * Chinese tracking call from isEnglish, then opens the item's route through Router.
 */
package com.alvevel.reading.app.homepage.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import app.core.AppGlobals
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean
import app.router2.Router

class AlbumListAdapter(
    context: Context,
    val books: List<HPDalteNixBean>,
    val isEnglish:Boolean = true
    ) : RecyclerView.Adapter<AlbumListAdapter.AlbumListViewHolder>() {

    /**
     * Computed once at construction from the constructor context, so it does not follow later
     * rotation or resizing; for example, if getLandscapeSide returns 2000 and dpToPx(50f) returns
     * 100, itemWidth is 1900.
     */
    private var itemWidth = DeviceUtils.getLandscapeSide(context) - DeviceUtils.dpToPx(50f, context)

    override fun onBindViewHolder(holder: AlbumListViewHolder, position: Int) {
        // Each cover gets a third of itemWidth, truncated toward zero: 1900 / 3f = 633.33, so 633.
        holder.coverImage.layoutParams.width = (itemWidth / 3f).toInt()
        val bookData = books[position]
        AppGlobals.getLogger().loadImage(bookData.levelCover, holder.levelCover)
        holder.levelLabel.text = bookData.level
        AppGlobals.getLogger().loadImage(books[position].picUrl, holder.coverImage)
        // An empty flagCover skips the load and clears flagImage.
        if (books[position].flagCover.isNotEmpty()) {
            AppGlobals.getLogger().loadImage(books[position].flagCover, holder.flagImage)
        } else {
            // Clearing matters because holders are recycled; without it a row whose flagCover is
            // empty could show the flag of the item previously bound to this holder.
            holder.flagImage.setImageDrawable(null)
        }
        holder.titleText.text = books[position].title
        // Tracking and navigation run only inside the block passed to filterShowGuestDia; position
        // + 1 makes the reported index 1-based, so the first card reports 1.
        holder.itemView.setOnClickListener {
            filterShowGuestDia {
                if (isEnglish){
                    HomepageTracker.trackAlbumBookClick(bookData.route,
                        HomePageType.HPTypeEngOrAlbumBook.value,
                        bookData.bookId,
                        bookData.flagCover,
                        1,
                        false,
                        position = position+1)
                }else{
                    HomepageTracker.trackBookClick(bookData.route,
                        HomePageType.HPTypeChineseBook.value,
                        bookData.bookId,
                        bookData.flagCover,
                        false,
                        position+1
                    )
                }
                // The item view's context must be an Activity, or this cast throws
                // ClassCastException.
                Router.getInstance().open(holder.itemView.context as Activity, books[position].route)
            }
        }
        holder.coverImage.setCorners(
            DeviceUtils.dpToPx(12f, holder.coverImage.context),
            DeviceUtils.dpToPx(12f, holder.coverImage.context),
            DeviceUtils.dpToPx(12f, holder.coverImage.context),
            DeviceUtils.dpToPx(12f, holder.coverImage.context)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumListViewHolder {
        return AlbumListViewHolder(
            LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_album_book_list, parent, false)
        )
    }

    override fun getItemCount(): Int = books.size

    inner class AlbumListViewHolder(view: View): RecyclerView.ViewHolder(view){
        val levelCover = view.findViewById<ImageView>(R.id.levelCoverIv)
        val levelLabel = view.findViewById<TextView>(R.id.levelTv)
        val coverImage: CornerImageView = view.findViewById(R.id.iv_item_album_list_bg)
        val flagImage: ImageView = view.findViewById(R.id.iv_item_album_list_mark)
        val titleText: TextView = view.findViewById(R.id.tv_item_album_list_name)
    }
}
