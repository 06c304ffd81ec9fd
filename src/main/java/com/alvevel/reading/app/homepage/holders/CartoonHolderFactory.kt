/*
 * Builds view holders for HPDataFlowCartoon items in an ExtraMultiTypeAdapter by inflating the
 * homepage cartoon layout and wrapping it in a CartoonViewHolder, which does all the binding.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowCartoon

class CartoonHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataFlowCartoon, Any?> {

    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataFlowCartoon>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any?>?
    ): BaseViewHolder<*> {
        // Passing false leaves attaching to the RecyclerView, while parent still supplies the
        // layout params whose height CartoonViewHolder later overrides.
        val view = layoutInflater.inflate(R.layout.hp_item_homepage_cartoon, parent, false)
        return CartoonViewHolder(view)
    }
}
