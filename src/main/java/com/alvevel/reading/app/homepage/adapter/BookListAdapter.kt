/*
 * Shows a fixed list of HPDalteNixBean entries as picture-book cards, each cover a fifth of the
 * landscape side minus 144 dp. onCreateViewHolder inflates item_picture_book_list, and the holder
 * caches its views. onBindViewHolder loads the level badge, cover and flag images, sets the level
 * and title text, and installs a click handler. That handler reports the tap to HomepageTracker
 * with a 1-based position, then opens the item's route with Router.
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

class BookListAdapter(
    context: Context,
    val books: List<HPDalteNixBean>,
    val isEnglish: Boolean = false
    ) : RecyclerView.Adapter<BookListAdapter.BookListViewHolder>() {

    /**
     * Fixed at construction from the constructor context; for example, a landscape side of 2000
     * minus a dpToPx(144f) of 288 gives 1712.
     */
    private var itemWidth = DeviceUtils.getLandscapeSide(context) - DeviceUtils.dpToPx(144f, context)

    override fun onBindViewHolder(holder: BookListViewHolder, position: Int) {
        // Each cover takes a fifth of itemWidth, truncated toward zero: 1712 / 5f = 342.4, so 342.
        holder.coverImage.layoutParams.width = (itemWidth / 5f).toInt()
        val bookData = books[position]
        AppGlobals.getLogger().loadImage(bookData.levelCover, holder.levelCover)
        holder.levelLabel.text = bookData.level
        AppGlobals.getLogger().loadImage(books[position].picUrl, holder.coverImage)
        AppGlobals.getLogger().loadImage(books[position].flagCover, holder.flagImage)
        holder.itemView.setOnClickListener {
            filterShowGuestDia {
                // Both branches call trackBookClick with the same arguments except the page type
                // value from HomePageType; a null tagCover is sent as an empty string, and the
                // first card reports position 1.
                if (isEnglish){
                    HomepageTracker.trackBookClick(bookData.route,
                        HomePageType.HPTypeEngOrAlbumBook.value,
                        bookData.bookId,
                        bookData.tagCover ?: "",
                        false,
                        position+1)
                }else{
                    HomepageTracker.trackBookClick(bookData.route,
                        HomePageType.HPTypeChineseBook.value,
                        bookData.bookId,
                        bookData.tagCover ?: "",
                        false,
                        position+1
                    )
                }
                // Requires the item view's context to be an Activity; the cast throws
                // ClassCastException otherwise.
                Router.getInstance().open(holder.itemView.context as Activity, books[position].route)
            }
        }
        holder.titleText.text = books[position].title
        // All four corners share one 20 dp radius, against 12 dp in the album cards.
        holder.coverImage.setCorners(
            DeviceUtils.dpToPx(20f, holder.coverImage.context),
            DeviceUtils.dpToPx(20f, holder.coverImage.context),
            DeviceUtils.dpToPx(20f, holder.coverImage.context),
            DeviceUtils.dpToPx(20f, holder.coverImage.context)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookListViewHolder {
        return BookListViewHolder(
            LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_picture_book_list, parent, false)
        )
    }

    override fun getItemCount(): Int = books.size

    inner class BookListViewHolder(view: View): RecyclerView.ViewHolder(view){
        val levelCover = view.findViewById<ImageView>(R.id.levelCoverIv)
        val levelLabel = view.findViewById<TextView>(R.id.levelTv)
        val coverImage: CornerImageView = view.findViewById(R.id.iv_item_album_list_bg)
        val flagImage: ImageView = view.findViewById(R.id.iv_item_album_list_mark)
        val titleText: TextView = view.findViewById(R.id.tv_item_album_list_name)
    }
}
