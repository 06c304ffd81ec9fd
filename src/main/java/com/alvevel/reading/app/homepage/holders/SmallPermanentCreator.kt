/*
 * Creates a `SmallPermanentHolder` for each `HPDataSmallPermanent` item by inflating the
 * small-permanent layout. The item callback and extra provider are not used.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSmallPermanent

class SmallPermanentCreator : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataSmallPermanent, Any> {
    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataSmallPermanent>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // `attachToRoot` is false: the parent only supplies layout params, and the adapter
        // attaches the view itself.
        return SmallPermanentHolder(layoutInflater.inflate(R.layout.layout_homepage_small_permanent_v4, parent, false))
    }
}
