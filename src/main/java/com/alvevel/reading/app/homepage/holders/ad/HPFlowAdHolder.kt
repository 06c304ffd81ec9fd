/*
 * Creates a FlowAdViewHolder for each HPDataFlowAd item in an ExtraMultiTypeAdapter by inflating
 * the card layout; the item callback and the extra provider are not used.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowAd

class HPFlowAdHolder : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataFlowAd, Any?> {

    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataFlowAd?>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any?>?
    ): BaseViewHolder<*> {
        // Passing false leaves attaching to the adapter, while parent still supplies the layout
        // params.
        val view = layoutInflater.inflate(2131493619, parent, false)
        return FlowAdViewHolder(view)
    }

}
