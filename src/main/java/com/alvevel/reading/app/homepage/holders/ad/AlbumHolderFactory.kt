/*
 * Creates the holder for album-book items: createViewHolder inflates item_hp_ip_album and wraps it
 * in the holder imported as AlbumHolder, without passing on the callback or extra provider.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAlbumBook
import com.alvevel.reading.app.homepage.holders.AlbumBookHolder as AlbumHolder

class AlbumHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataAlbumBook, Any> {
    override fun createViewHolder(
        group: ViewGroup?,
        layoutInflater: LayoutInflater,
        callback: ExtraMultiTypeAdapter.ItemCallback<HPDataAlbumBook>?,
        any: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // Passing false keeps the inflater from attaching the view to group; the RecyclerView adds
        // it itself, while group still supplies the layout params.
        val item = layoutInflater.inflate(R.layout.item_hp_ip_album, group, false)
        return AlbumHolder(item)
    }
}
