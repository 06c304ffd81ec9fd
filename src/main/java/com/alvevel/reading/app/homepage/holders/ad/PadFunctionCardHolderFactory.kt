/*
 * Inflates the pad function-card layout for the multi-type adapter and wraps it in a
 * BoutiqueBookHolder.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSmallPermanent

class PadFunctionCardHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataSmallPermanent, Any> {

    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataSmallPermanent>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // attachToRoot is false, so parent only supplies layout params and the adapter attaches
        // the view itself.
        val rootView = layoutInflater.inflate(R.layout.layout_pad_item_function_card, parent, false)
        return BoutiqueBookHolder(rootView)
    }


}
