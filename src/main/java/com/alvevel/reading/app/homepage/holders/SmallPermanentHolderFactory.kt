/*
 * Builds the holder for HPDataSmallPermanent cards. createViewHolder inflates the card layout and
 * returns a BoutiqueViewHolder for it, while itemCallback and extraProvider are ignored.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSmallPermanent

/**
 * 小的permanent
 */
class SmallPermanentHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataSmallPermanent, Any> {

    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataSmallPermanent>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // small permanent card layout
        val v = layoutInflater.inflate(2131493592, parent, false)
        return BoutiqueViewHolder(v)
    }
}
