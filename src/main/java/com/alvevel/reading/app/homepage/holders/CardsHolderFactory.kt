/*
 * Creates the view holder for HPDataCards rows by inflating item_function_card and wrapping it in
 * a FunctionCardHolder.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCards
import com.alvevel.reading.app.ad.popup.HomeStateViewModel

class CardsHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataCards, HomeStateViewModel> {
    override fun createViewHolder(
        group: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataCards>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<HomeStateViewModel>?
    ): BaseViewHolder<*> {
        // attachToRoot is false because the RecyclerView adds the holder's view itself; the parent
        // is still passed so the layout params can be resolved.
        val view = layoutInflater.inflate(R.layout.item_function_card, group, false)
        // The HomeStateViewModel extra provider goes to the holder as received, so it may be null.
        return FunctionCardHolder(view, extraProvider)
    }

}
