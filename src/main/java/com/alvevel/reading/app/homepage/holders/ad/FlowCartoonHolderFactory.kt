package com.alvevel.reading.app.homepage.holders.ad

import android.view.LayoutInflater
import android.view.ViewGroup

import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowCartoon

class FlowCartoonHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataFlowCartoon, Any> {
    override fun createViewHolder(
        parent: ViewGroup?,
        inflater: LayoutInflater,
        callback: ExtraMultiTypeAdapter.ItemCallback<HPDataFlowCartoon>?,
        extra: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // attachToRoot is false since the RecyclerView attaches the holder; parent is passed so
        // the root gets matching layout params.
        val root = inflater.inflate(R.layout.holder_hp_ad_flow_animation_tv, parent, false)
        return FlowCartoonViewHolder(root)
    }
}
