/*
 * Builds the holder for HPDataFlowSocial cards. createViewHolder inflates the card layout and
 * returns a SocialViewHolder, which does the binding, while itemCallback and extraProvider are
 * ignored.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowSocial

/**
 * social card holder
 */
class SocialHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataFlowSocial, Any> {

    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataFlowSocial>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // social card layout
        val v = layoutInflater.inflate(2131493625, parent, false)
        return SocialViewHolder(v)
    }
}
