/*
 * Creates the view holder for Chinese book items by inflating the album layout and handing it,
 * with the adapter's item callback, to ChineseBookHolder.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup

import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataChineseBook

class ChineseBookViewHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataChineseBook, Any> {
    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataChineseBook>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // The view is inflated without attaching, so the adapter adds it to the list itself.
        val view = layoutInflater.inflate(R.layout.item_hp_album, parent, false)
        return ChineseBookHolder(view, itemCallback)
    }
}
