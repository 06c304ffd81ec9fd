/*
 * Binds album entries to grid cells. Each cell is inflated once and keeps a ViewHolder in its tag.
 * On every bind, the cover width is matched to the current GridLayoutMetrics, the tiny cover image
 * is requested, and the title is filled in when the image request reports back. Replacing size
 * redraws every cell, and clicks on a cover go to listener.
 */
package com.obvalia.daltenix.playlist.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.widget.BaseListAdapter
import app.feature.query.DataSource
import app.image.ImageService
import com.alvevel.business.app.AppHolder
import com.obvalia.daltenix.LayoutRes
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.playlist.controller.AlbumTypeListQuery as AlbumInfoList
import com.obvalia.daltenix.playlist.model.Album as AlbumInfo

class AlbumListAdapter(context: Context?, dataSource: DataSource<out AlbumInfo>?, size: GridLayoutMetrics) : BaseListAdapter<AlbumInfo>(context, dataSource) {

    var size = size
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: OnAlbumClickListener? = null

    /**
     * Expects the view to carry the ViewHolder set in newView. It writes the width only when it
     * differs, so recycled cells that already match are left alone.
     */
    private fun adjustCoverWidth(view: View?) {
        val viewHolder = view!!.tag as ViewHolder
        if (viewHolder.coverView?.layoutParams?.width == size.itemWidth) {
            return
        }

        viewHolder.coverView?.layoutParams?.width = size.itemWidth
    }

    override fun newView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View? = convertView
        if (convertView == null) {
            val viewHolder = ViewHolder()
            view = LayoutInflater.from(context).inflate(LayoutRes.view_item_album_list, parent, false)
            viewHolder.coverView = view.findViewById(ViewIds.imvCover)
            viewHolder.titleView = view.findViewById(ViewIds.tvTitle)
            // The data source must be an AlbumTypeListQuery. Decoration visibility is chosen only
            // when a cell is inflated, from the query's album type, and a recycled cell keeps
            // whatever was set then.
            val albumInfoList = dataSource as AlbumInfoList
            viewHolder.decorationView = view.findViewById(ViewIds.imvDecoration)
            if (albumInfoList.getAlbumType() == 2) {
                viewHolder.decorationView?.visibility = View.VISIBLE
            } else {
                viewHolder.decorationView?.visibility = View.GONE
            }
            view.tag = viewHolder
        }
        adjustCoverWidth(view)
        val viewHolder = view!!.tag as ViewHolder
        val albumInfo: AlbumInfo = getItem(position) as AlbumInfo
        val imageService: ImageService = AppHolder.getInstance().getImageService()
        imageService.display2(albumInfo.cover.getTinyUrl(), viewHolder.coverView, object : ImageService.ImageLoadCallback {
            // The title is set only inside this callback, so it appears once the image request
            // reports back, whether the load succeeded or failed.
            override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                // Keep the default cover height when the image could not be loaded
                if (!success || bitmap == null) {
                    viewHolder.coverView?.layoutParams?.height = size.itemSize
                }

                viewHolder.titleView?.text = albumInfo.title
            }
        })
        // Each bind replaces the click listener, so a recycled cell reports the album it currently
        // shows rather than an earlier one.
        viewHolder.coverView?.setOnClickListener({ listener?.onAlbumClick(albumInfo) })
        return view
    }

    private class ViewHolder {
        var coverView: ImageView? = null
        var titleView: TextView? = null
        var decorationView: ImageView? = null
    }

    interface OnAlbumClickListener {
        fun onAlbumClick(albumInfo: AlbumInfo)
    }
}
