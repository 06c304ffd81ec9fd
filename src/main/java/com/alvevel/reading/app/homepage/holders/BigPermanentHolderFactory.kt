/*
 * Builds the holder for HPDataBigPermanent cards. createViewHolder inflates the card layout and
 * wraps the view in a BigPermanentViewHolder, which does all of the binding.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataBigPermanent

/**
 * 大的permanent
 */
class BigPermanentHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataBigPermanent, Any> {

    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataBigPermanent>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // big permanent card layout
        val v = layoutInflater.inflate(2131493601, parent, false)
        return BigPermanentViewHolder(v)
    }
}
