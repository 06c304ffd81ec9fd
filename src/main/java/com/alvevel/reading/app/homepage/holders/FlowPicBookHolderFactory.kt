/*
 * Builds the holder for HPDataFlowPicBook cards. createViewHolder inflates the card layout and
 * returns a DalteNixHolder for it, while itemCallback and extraProvider are ignored.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowPicBook

/**
 * 绘本card holder
 */
class FlowPicBookHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataFlowPicBook, Any> {

    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataFlowPicBook>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // picture book card layout
        val v = layoutInflater.inflate(2131493624, parent, false)
        return DalteNixHolder(v)
    }
}
