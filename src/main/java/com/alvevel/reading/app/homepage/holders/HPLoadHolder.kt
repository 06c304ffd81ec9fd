package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.business.refresh.DaltenixLoadingMoreView
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4LoadData

/**
 * Supplies the load-more row for HPV4LoadData. The view is built in code, not inflated.
 */
class HPLoadHolder : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPV4LoadData, Any> {
    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPV4LoadData>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // HPHeaderHolder casts its view to DaltenixLoadingMoreView, so it must always receive
        // one. A null parent passes a null context.
        return HPHeaderHolder(DaltenixLoadingMoreView(parent?.context))
    }
}
