/*
 * Builds the loading-more footer row in code from the parent's context. The inflater and callback
 * are not used, since the row has no layout or click handling.
 */
package com.alvevel.business.share.card.list

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.MultiTypeAdapter
import com.alvevel.business.refresh.DaltenixLoadingMoreView

class LoadingMoreViewHolderFactory : MultiTypeAdapter.ViewHolderCreator<Any?> {
    override fun createViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater?,
        itemTypeCallback: MultiTypeAdapter.ItemCallback<Any?>?
    ): BaseViewHolder<*> {
        // LoadingMoreViewHolder casts its view to this type, so the view created here must stay a
        // DaltenixLoadingMoreView.
        val view: DaltenixLoadingMoreView = DaltenixLoadingMoreView(parent.context)
        return LoadingMoreViewHolder(view)
    }
}
