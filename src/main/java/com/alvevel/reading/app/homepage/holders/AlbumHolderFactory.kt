/*
 * Creates the holder for HPDataEngPicBook items in an ExtraMultiTypeAdapter list by inflating the
 * item layout against the parent and wrapping it in an EngPicBookHolder.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataEngPicBook

class AlbumHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataEngPicBook, Any> {
    override fun createViewHolder(
        parent: ViewGroup?,
        inflater: LayoutInflater,
        callback: ExtraMultiTypeAdapter.ItemCallback<HPDataEngPicBook>?,
        provider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // album item layout
        val rootView = inflater.inflate(2131493588, parent, false)
        // Only the item callback reaches the holder; the extra provider is not used here.
        return EngPicBookHolder(rootView, callback)
    }
}
