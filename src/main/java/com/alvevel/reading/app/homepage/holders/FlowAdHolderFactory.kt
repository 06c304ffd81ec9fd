/*
 * Creates a FlowAdHolder for HPDataFlowAd items by inflating the flow ad layout against the parent
 * without attaching it.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowAd

class FlowAdHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataFlowAd, Any> {

    override fun createViewHolder(
        parent: ViewGroup?,
        inflater: LayoutInflater,
        callback: ExtraMultiTypeAdapter.ItemCallback<HPDataFlowAd>?,
        provider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // flow ad item layout
        val rootView = inflater.inflate(2131493624, parent, false)
        // Neither the callback nor the provider is passed on; FlowAdHolder handles its own clicks.
        return FlowAdHolder(rootView)
    }
}
