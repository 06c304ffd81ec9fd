/*
 * Creates the holder for HPDataFlowSocial items by inflating holder_hp_ad_feed_social and passing
 * it to a SocialViewHolder.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.view.LayoutInflater
import android.view.ViewGroup

import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowSocial

class SocialFlowHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataFlowSocial, Any> {
    override fun createViewHolder(
        parent: ViewGroup?,
        inflater: LayoutInflater,
        callback: ExtraMultiTypeAdapter.ItemCallback<HPDataFlowSocial>?,
        extra: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // parent supplies layout params, but the view is not attached (false), since RecyclerView
        // adds the holder's view itself.
        val rootView = inflater.inflate(R.layout.holder_hp_ad_feed_social, parent, false)
        return SocialViewHolder(rootView)
    }
}
