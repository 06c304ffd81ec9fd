/*
 * Builds the holder for HPDataSpilt cards. createViewHolder inflates the card layout and returns a
 * SplitTitleHolder for it, while itemCallback and extraProvider are ignored.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSpilt

/**
 * splitTitle card holder
 */
class SplitTitleHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataSpilt, Any> {

    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataSpilt>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // split title card layout
        val v = layoutInflater.inflate(2131493626, parent, false)
        return SplitTitleHolder(v)
    }
}
