/*
 * Creates the holder for English picture-book items by inflating item_hp_chinese_album and passing
 * it, together with the item callback, to EngPicBookViewHolder.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataEngPicBook

class EngPicBookHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataEngPicBook, Any> {

    override fun createViewHolder(
        group: ViewGroup?,
        layoutInflater: LayoutInflater,
        callback: ExtraMultiTypeAdapter.ItemCallback<HPDataEngPicBook>?,
        any: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // With false, the view is not attached to group; the RecyclerView attaches it later.
        val rootView = layoutInflater.inflate(R.layout.item_hp_chinese_album, group, false)
        return EngPicBookViewHolder(rootView, callback)
    }
}
