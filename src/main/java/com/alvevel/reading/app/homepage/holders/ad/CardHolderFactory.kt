/*
 * Supplies the view holder for HPDataPadPermanentAndCards items in an ExtraMultiTypeAdapter: each
 * call inflates a fresh layout and wraps it in a PadFunctionCardHolder, which receives the
 * HomeStateViewModel provider.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter.ExtraProvider
import com.alvevel.business.refresh.ExtraMultiTypeAdapter.ExtraViewHolderCreator
import com.alvevel.business.refresh.ExtraMultiTypeAdapter.ItemCallback
import com.alvevel.reading.app.ad.popup.HomeStateViewModel
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataPadPermanentAndCards

class CardHolderFactory : ExtraViewHolderCreator<HPDataPadPermanentAndCards, HomeStateViewModel> {
    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        callback: ItemCallback<HPDataPadPermanentAndCards>?,
        extraProvider: ExtraProvider<HomeStateViewModel>?
    ): BaseViewHolder<*> {
        // Passing false lets the parent supply layout params without attaching the view; the
        // RecyclerView attaches it later.
        val view = layoutInflater.inflate(2131493616, parent, false)
        return PadFunctionCardHolder(view, extraProvider)
    }
}
