/*
 * Builds the view holder for the left-right top ad item type: it inflates the ad layout and wraps
 * the view in an AdTopLRHolder.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup

import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopLR

class AdTopLrViewHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataAdTopLR, Any> {
    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataAdTopLR>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // attachToRoot is false so the adapter, not the inflater, adds the view to the list, while
        // parent still supplies the layout params.
        val view = layoutInflater.inflate(R.layout.hp_item_ad_top_lr, parent, false)
        return AdTopLRHolder(view)
    }
}
