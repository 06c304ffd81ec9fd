/*
 * Shows an album card as a list: row 0 is a header built from the album's ipBook, and each later
 * row shows one entry of albumBooks. getItemViewType picks the header or book type by position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in images and text
 * and sets click handlers. Each click runs inside filterShowGuestDia, logs the tap through
 * HomepageTracker with showed = false, and then opens a route with Router. Because context is cast
 * to Activity for Router, it must be an Activity.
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
import app.core.AppGlobals
import app.util.DeviceUtils
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAlbumBook
import app.router2.Router

class HPAlbumBookAdapter(val context: Context, data: HPDataAlbumBook) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids: 0 is the header and 1 is a book row. onCreateViewHolder compares only against
     * headerViewType.
     */
    private val bookViewType = 1
    private var headerViewType = 0
    val albumBook = data

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headImage: CornerImageView = view.findViewById(R.id.iv_ip_album_head)
        val leftImage: CornerImageView = view.findViewById(R.id.iv_ip_album_left)
        val titleView: TextView = view.findViewById(R.id.tv_ip_album_title_two)
        val descView: TextView = view.findViewById(R.id.tv_ip_album_desc_two)
    }

    inner class DalteNixViewHolder(val hpView: View) : RecyclerView.ViewHolder(hpView) {

        private val coverImage = itemView.findViewById<CornerImageView>(R.id.iv_picture_book_cover_hp)
        private val levelCover = itemView.findViewById<ImageView>(R.id.civ_picture_book_chinese_level)
        private val levelText = itemView.findViewById<TextView>(R.id.tv_picture_book_chinese_level)
        private val titleText = itemView.findViewById<TextView>(R.id.tv_picture_book_title)

        fun setCornerRadii(leftTop: Int, rightTop: Int, rightBottom: Int, leftBottom: Int) {
            coverImage.setCorners(leftTop, rightTop, leftBottom, rightBottom)
        }

        /**
         * Loads the cover and level images with the logger's displayDefault and sets the level and
         * title text; click handling is added in onBindViewHolder, not here.
         */
        fun bindBook(bean: HPDalteNixBean) {
            val logger = AppGlobals.getLogger()
            logger.displayDefault(bean.picUrl, coverImage)
            logger.displayDefault(bean.levelCover, levelCover)
            levelText.text = bean.level
            titleText.text = bean.title
        }
    }

    /**
     * Only position 0 is the header; with three album books, positions 1 to 3 return bookViewType.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerViewType
        } else {
            bookViewType
        }
    }

    // one header row in front of the album books
    override fun getItemCount(): Int {
        // With three album books this returns 4; an empty list still shows the header by itself.
        return albumBook.albumBooks.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                val image = albumBook.ipBook.picUrl
                // Header images use displayScaled, while book rows use displayDefault in bindBook.
                AppGlobals.getLogger().displayScaled(image, holder.headImage)
                val leftImage = albumBook.ipBook.flagCover
                AppGlobals.getLogger().displayScaled(leftImage, holder.leftImage)
                holder.titleView.text = albumBook.ipBook.title1
                holder.descView.text = albumBook.ipBook.desc1

                // The head image is rounded by 20dp on its two top corners only, and the flag
                // image on all four; dpToPx converts using this context.
                holder.headImage.setCorners(DeviceUtils.dpToPx(20f, context),DeviceUtils.dpToPx(20f, context),0,0)
                holder.leftImage.setCorners(DeviceUtils.dpToPx(20f, context),DeviceUtils.dpToPx(20f, context),DeviceUtils.dpToPx(20f, context),DeviceUtils.dpToPx(20f, context))

                holder.itemView.setOnClickListener {
                    filterShowGuestDia{
                        // The header click sends route1 from the album data and bookId1 and
                        // flagCover1 from ipBook, with -1 as the type argument, index 1 and
                        // isHeader = true. It then opens ipBook.route1.
                        HomepageTracker.logAlbumBookButton(albumBook.route1 ?: "", -1,albumBook.ipBook.bookId1,albumBook.ipBook.flagCover1,2,showed = false,isHeader = true,index = 1)
                        Router.instance().open(context as Activity, albumBook.ipBook.route1)
                    }
                }
            }
            is DalteNixViewHolder -> {
                // Book rows start at adapter position 1, so position 1 maps to albumBooks[0].
                val realPos = position - 1
                // Returns without binding if the position is past the end of the list, so indexing
                // cannot throw; the holder then keeps whatever it showed before.
                if(realPos >= albumBook.albumBooks.size) return
                val book = albumBook.albumBooks[realPos]

                // The same 20dp radius is applied to all four corners of the cover.
                val radio = DeviceUtils.dpToPx(20f, context)
                holder.bindBook(book)
                holder.setCornerRadii(radio, radio, radio, radio)
                holder.hpView.setOnClickListener {
                    filterShowGuestDia{
                        // The index is position + 1 taken at bind time, so the first book row
                        // (position 1) reports 2.
                        HomepageTracker.logAlbumBookButton(book.route,HomePageType.HPTypeEngOrAlbumBook.value,book.bookId, book.flagCover ?: "",showed = false,index = position + 1)
                        Router.instance().open(context as Activity, book.route)
                    }
                }
            }
        }
    }

    /**
     * Any viewType other than headerViewType gets the book layout; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val holder: RecyclerView.ViewHolder
        if (viewType == headerViewType) {
            // album header layout
            view = LayoutInflater.from(context).inflate(2131493614, parent, false)
            holder = HeaderViewHolder(view)
        } else {
            // album book item layout
            view = LayoutInflater.from(context).inflate(2131493608, parent, false)
            holder = DalteNixViewHolder(view)
        }
        return holder
    }
}
