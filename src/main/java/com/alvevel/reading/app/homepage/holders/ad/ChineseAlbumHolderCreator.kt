/*
 * Builds the view holder for HPDataChineseBook items in an ExtraMultiTypeAdapter by inflating the
 * Chinese album layout and wrapping it, with the item callback, in ChineseBookHolder.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataChineseBook

class ChineseAlbumHolderCreator : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataChineseBook, Any> {
    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        callback: ExtraMultiTypeAdapter.ItemCallback<HPDataChineseBook>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // Passing false returns the inflated view unattached, with parent used only for layout
        // params.
        return ChineseBookHolder(
            layoutInflater.inflate(
                R.layout.hp_ad_item_layout_chinese_album,
                parent,
                false
            ), callback
        )
    }

}
