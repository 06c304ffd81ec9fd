/*
 * Builds the view holder for album-book items in the home feed's multi-type adapter by inflating a
 * fixed layout into an AlbumBookHolder; the item callback and extra provider are not passed on.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAlbumBook

class AlbumBookHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataAlbumBook, Any?> {
    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataAlbumBook>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any?>?
    ): BaseViewHolder<*> {
        // attachToRoot is false, so the inflater does not attach the view and the adapter's list
        // can place it.
        return AlbumBookHolder(layoutInflater.inflate(R.layout.home_item_ip_album, parent, false))
    }

}
